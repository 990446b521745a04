/*
 * Wraps one field instance as a public field and reads its authoring metadata from the instance's
 * rule set. For nested access, GetField and GetCollection first evaluate the rule set on this
 * instance to get the containing entity container, then look the name up in that container's
 * definition. GetValue and SetValue convert between Entity wrappers and containers for
 * entity-valued fields.
 */
package com.mellator.InvoiceSample;

public class Field implements ISdkElement, ISchemaElementContainer
{
	private RuleValueContext element;

	public AuthoringMetadata Metadata;

	public Field(RuleValueContext element)
	{
		this.element = element;
		Metadata = ((RuleSetElement)this.element.getRuleSet()).getAuthoringMetadata();
	}

	public Collection GetCollection(String collectionName)
	{
		// The cast assumes this field holds an entity, so evaluate must return an
		// ElementContainer.
		ElementContainer eCont = (ElementContainer)this.element.getRuleSet().evaluate(
				this.element, this.element.getContext().RuleEngine.rootContext, 
				this.element.getContext().RuleEngine.currentLevel);
		ElementDefinition elemDefinition = 
				(ElementDefinition)eCont.getDefinition().getRule(collectionName);

		if(elemDefinition == null)
		{
			throw ErrorFactory.collectionNotFoundError(collectionName);
		}

		CollectionContainer elem = (CollectionContainer)eCont.getElement((RuleSetContainer)elemDefinition);
		return new Collection(elem);
	}

	public String GetElementId()
	{
		return element.getName();
	}

	public String GetElementType()
	{
		return "Field";
	}
	public Field GetField(String fieldName)
	{
		ElementContainer parent = (ElementContainer)this.element.getRuleSet()
				.evaluate(this.element, this.element.getContext().RuleEngine.rootContext, 
						this.element.getContext().RuleEngine.currentLevel);
		RuleSetContainer elemDefinition = parent.getDefinition().getRule(fieldName);

		if(elemDefinition == null)
		{
			throw ErrorFactory.sdkFieldNotFoundError(fieldName);
		}

		RuleValueContext elem = parent.getElement(elemDefinition);	
		return new Field(elem);
	}
	public String GetName()
	{
		return element.getElementName();
	}
	public Object GetValue()
	{
		Object value = element.resolve(this.element.getContext().RuleEngine.rootContext, 
				this.element.getContext().RuleEngine.currentLevel);

		// For an enabled instance with a non-null resolved value, the Entity is built from
		// getValue rather than from the resolved value.
		if(this.element.isEnabledInstance() && value != null)
		{
			return new Entity((ElementContainer) element.getValue());
		}
		else
		{
			return value;
		}
	}

	public boolean IsValid()
	{
		// The instance must also be a NamedTarget; validity is its canAssign at the engine's root
		// context and current level.
		NamedTarget cont = (NamedTarget)this.element;
		return cont.canAssign(this.element.getContext().RuleEngine.rootContext, 
				this.element.getContext().RuleEngine.currentLevel);
	}
	public void SetValue(Object value)
	{
		RuleSetContainer elemDefinition = this.element.getRuleSet();

		// For a hidden field the caller passes an Entity, which is unwrapped to its container
		// before conversion; null passes through unchanged.
		if(elemDefinition.isHidden() && value != null)
		{
			value = ((Entity)value).getElement();
		}

		elemDefinition.setValueConverted(this.element, value, this.element.getContext().RuleEngine.rootContext, 
				this.element.getContext().RuleEngine.currentLevel);
	}

}
