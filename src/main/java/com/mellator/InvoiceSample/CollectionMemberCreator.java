package com.mellator.InvoiceSample;

import java.util.ArrayList;

/**
 * The members of one collection, over the host list that holds their objects: one member for each
 * object in the list, in list order.
 */
class CollectionMemberCreator {
    public RuleEngine RuleEngine;
    private ElementDefinition definition;
    private RuleSetSettings memberType;
    private ArrayList<Object> values;
    private ArrayList<MemberContainer> members = new ArrayList<>();

    public CollectionMemberCreator(RuleEngine engine, ElementDefinition definition, RuleSetSettings memberType,
            ArrayList<Object> values, RuleCallContext context, int declaredAt) {
        this.RuleEngine = engine;
        this.definition = definition;
        this.memberType = memberType;
        this.values = values;
        // Objects already in the list are bound here without evaluating them; binding their
        // owner evaluates them as reachable children.
        for (Object value : values) {
            this.members.add(new MemberContainer(this, engine.getOrCreateElement(memberType, value, false, declaredAt)));
        }
    }

    public int getCount() {
        return this.members.size();
    }

    public int size() {
        return getCount();
    }

    public MemberContainer getMember(int index) {
        return this.members.get(index);
    }

    public MemberContainer memberAt(int index) {
        return getMember(index);
    }

    /**
     * The host list itself.
     */
    public ArrayList<Object> getValue() {
        return this.values;
    }

    public ElementDefinition getElementDefinition() {
        return this.definition;
    }

    /**
     * Adds a member for hostObject, or for a new object of the member type when it is null; the new
     * element is then evaluated, so its defaults run. The object joins the host list and the
     * member is linked to the collection's owner.
     */
    public MemberContainer createMember(CollectionContainer collection, Object hostObject, RuleCallContext context, int level) {
        ElementContainer element = this.RuleEngine.getOrCreateElement(this.memberType, hostObject, hostObject == null, level);
        MemberContainer member = new MemberContainer(this, element);
        this.values.add(element.getValue());
        this.members.add(member);
        element.addParentLink(member, collection.getContext(), context, level);
        return member;
    }
}
