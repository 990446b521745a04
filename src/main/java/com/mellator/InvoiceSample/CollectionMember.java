package com.mellator.InvoiceSample;

/**
	 *	Represents the elements of a collection. They can be either Primitive
     *	or Entity elements.
	 */
public class CollectionMember implements ISdkElement, ISchemaElementContainer
{
	private MemberContainer memberContainer;
	private RuleValueContext member;

	/**
	 * The same object is kept twice: as a RuleValueContext for resolving and the display name, and as
	 * a MemberContainer for owner access.
	 */
	public CollectionMember(MemberContainer member)
	{
		this.member = member;
		memberContainer = member;
	}

	public Collection GetCollection(String collectionName)
	{
		// Resolves this member to its entity container, so the collection is looked up on the
		// member's own definition.
		ElementContainer parent = (ElementContainer)member.resolve(memberContainer.getOwner().RuleEngine.rootContext, memberContainer.getOwner().RuleEngine.currentLevel);
		ElementDefinition elemDefinition = (ElementDefinition)parent.getDefinition().getRule(collectionName);

		// An unknown collection name throws rather than returning null.
		if(elemDefinition == null)
		{
			throw ErrorFactory.collectionNotFoundError(collectionName);
		}

		CollectionContainer elem = (CollectionContainer)parent.getElement((RuleSetContainer)elemDefinition);
		return new Collection(elem);
	}

	public String GetElementId()
	{
		ElementContainer cont = (ElementContainer)memberContainer.resolve(memberContainer.getOwner().RuleEngine.rootContext, 
				memberContainer.getOwner().RuleEngine.currentLevel);
		return cont.getName();
	}

	public String GetElementType()
	{
		return "CollectionMember";
	}

	public Field GetField(String fieldName)
	{
		ElementContainer parent = (ElementContainer)member.resolve(memberContainer.getOwner().RuleEngine.rootContext, 
				memberContainer.getOwner().RuleEngine.currentLevel);
		RuleSetContainer elemDefinition = parent.getDefinition().getRule(fieldName);

		if(elemDefinition == null)
		{
			throw ErrorFactory.sdkFieldNotFoundError(fieldName);
		}

		RuleValueContext elem = parent.getElement(elemDefinition);	
		return new Field(elem);
	}

	/// <summary>
	/// Gets the field name to use
	/// </summary>
	public String GetName()
	{
		return member.getElementName();
	}

	/// <summary>
	/// Gets the value of the collection member. For a complex element an Entity wrapper is returned,
	/// for a primitive the value itself.
	/// </summary>
	public Object getValue()
	{
		ElementDefinition elemDefinition = memberContainer.getOwner().getElementDefinition();
		Object elemValueObject = elemDefinition.readValue(memberContainer, 
				memberContainer.getOwner().RuleEngine.rootContext, 
				memberContainer.getOwner().RuleEngine.currentLevel);

		// Value-type members return the read value as is. Any other value must be an
		// ElementContainer and is wrapped in a new Entity on each call.
		if(elemDefinition.isValueType())
		{
			return elemValueObject;
		}
		else
		{
			return new Entity((ElementContainer)elemValueObject);
		}
	}

}
