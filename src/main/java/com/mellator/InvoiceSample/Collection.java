package com.mellator.InvoiceSample;

import java.util.ArrayList;

/**
 * Every call resolves the member creator again against the engine's current root context and
 * level, so results reflect the engine state at call time.
 */
public class Collection implements ISdkElement
{
	private CollectionContainer container;

	public AuthoringMetadata Metadata;

	public Collection(CollectionContainer container)
	{
		this.container = container;
		Metadata = ((RuleSetElement)this.container.getRuleSet()).getAuthoringMetadata();
	}

	public CollectionMember Add()
	{
		// The new member is created through the creator resolved at the current level and wrapped
		// before it is returned.
		CollectionMemberCreator creator = (CollectionMemberCreator)container.resolve(container.getContext().RuleEngine.rootContext, container.getContext().RuleEngine.currentLevel);
		MemberContainer item = creator.createMember(container, null, container.getContext().RuleEngine.rootContext, container.getContext().RuleEngine.currentLevel);
		return new CollectionMember(item);
	}

	/// <summary>
	/// Gets the current number of members in the collection.
	/// </summary>
	/// <returns>The number of members currently in the collection.</returns>
	public int GetCount()
	{
		CollectionMemberCreator creator = (CollectionMemberCreator)container.resolve(container.getContext().RuleEngine.rootContext, container.getContext().RuleEngine.currentLevel);
		return creator.getCount();
	}

	public String GetElementId()
	{
		return container.getName();
	}

	public String GetElementType()
	{
		return "Collection";
	}

	/// <summary>
	/// Gets the member of the collection at the specified index.
	/// </summary>
	/// <param name="index">The index to get the member from.</param>
	/// <returns>The collection member at the specified index.</returns>
	public CollectionMember GetMember(int index)
	{
		int count = GetCount();

		// Bounds are checked against the count read just now. A negative index, or one equal to
		// the count, throws with the count in the error.
		if(index < 0 || index >= count) {
			throw ErrorFactory.collectionIndexOutOfBoundsError(String.valueOf(count));
		}

		CollectionMemberCreator creator = (CollectionMemberCreator)container.resolve(container.getContext().RuleEngine.rootContext, container.getContext().RuleEngine.currentLevel);
		MemberContainer member = creator.getMember(index);
		return new CollectionMember(member);
	}

	/// <summary>
	/// Display name of this collection.
	/// </summary>
	public String GetName()
	{
		return container.getElementName();
	}

	/// <summary>
	/// Retrieves the values of the member elements in the collection.
	/// </summary>
	/// <returns>An array containing the values from the collection.</returns>
	public Object[] GetValue()
	{
		CollectionMemberCreator elem = (CollectionMemberCreator)container.resolve(container.getContext().RuleEngine.rootContext, container.getContext().RuleEngine.currentLevel);
		ArrayList members = elem.getValue();
		// Copies the member values into a new array sized to the list.
		return members.toArray(new Object[members.size()]);
	}

	public boolean IsValid()
	{
		// True when the container can be assigned at the current context and level.
		return container.canAssign(container.getContext().RuleEngine.rootContext, container.getContext().RuleEngine.currentLevel);
	}

}
