package com.mellator.InvoiceSample;

// Identity of a container, built from its definition name and sequence
class ContainerIdentity implements TargetNamed
{
	private RuleSetSettings definition;
	private int sequence;
	private String cachedId;

	/**
	 * Definition and sequence are captured at construction.
	 */
	public ContainerIdentity(ElementContainer parent)
	{
		definition = parent.getDefinition();
		sequence = parent.getSequence();
	}

	@Override
	public String getName()
	{
		// The id joins the definition name, a colon and the sequence; for example, Invoice and 3
		// give Invoice:3. It is built on first request and cached.
		if(cachedId == null)
			cachedId = DataHelpers.concat(
				new String[] {((RuleSetElement)this.definition).getName(), 
					":", String.valueOf(this.sequence)});
		return cachedId;
	}


}
