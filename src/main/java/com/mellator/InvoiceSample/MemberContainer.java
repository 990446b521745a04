/*
 * Wraps one member of a collection: the member creator that owns it and the element container of
 * the member's entity. It answers reads with that container, reports itself always changed and
 * never assignable, and takes its path and rule set from the owning collection's definition; both
 * setters throw. As a rule registry it keeps only the most recently added rule and lists the
 * element as its single rule.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * One member of a collection. Its value is the member's element container; it is also the parent
 * link that ties that container to the collection.
 */
class MemberContainer implements RuleValueContext, RuleSetRegistry {
    private CollectionMemberCreator owner;
    private ElementContainer element;
    private ElementContainer currentRule;

    public MemberContainer(CollectionMemberCreator owner, ElementContainer element) {
        this.owner = owner;
        this.element = element;
    }

    public CollectionMemberCreator getOwner() {
        return this.owner;
    }

    @Override
    public Object getValue() {
        return this.element;
    }

    @Override
    public ElementContainer getContext() {
        return this.element;
    }

    @Override
    public boolean isChanged() {
        // Always true, so a caller that checks isChanged before evaluating treats the value as
        // already cached.
        return true;
    }

    @Override
    public Object resolve(RuleCallContext context, int level) {
        return this.element;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isAssignable() {
        return false;
    }

    @Override
    public boolean isDeprecatedInstance() {
        return false;
    }

    @Override
    public String getName() {
        return this.element.getName();
    }

    @Override
    public void markChanged(boolean value, RuleCallContext context, int level) {
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public String getRelativePath() {
        // Gives the collection's path, for example "/LineItems" when the owner's definition is
        // LineItemsAccessor, not a path of the member's own.
        return getRuleSet().getPath();
    }

    @Override
    public boolean isTemporaryInstance() {
        return false;
    }

    @Override
    public boolean isExecuted() {
        return false;
    }

    @Override
    public boolean assignValue(Object value, RuleCallContext context, int level) {
        return false;
    }

    /**
     * The collection's definition.
     */
    @Override
    public RuleSetContainer getRuleSet() {
        return (RuleSetContainer) this.owner.getElementDefinition();
    }

    @Override
    public void cacheValue(Object entry) {
    }

    @Override
    public String getElementName() {
        return ((RuleSetElement) this.element.getDefinition()).getName();
    }

    @Override
    public void setValue(Object value, RuleCallContext context, int level) {
        throw ErrorFactory.setCollectionMemberUnsupportedError();
    }

    @Override
    public void setValueConverted(Object value, RuleCallContext context, int level) {
        throw ErrorFactory.setCollectionMemberUnsupportedError();
    }

    @Override
    public boolean isEnabledInstance() {
        return true;
    }

    @Override
    public void addRule(ElementContainer ruleObject) {
        // Replaces any earlier rule; only the last one added is kept.
        this.currentRule = ruleObject;
    }

    @Override
    public ElementContainer getCurrentRule() {
        return this.currentRule;
    }

    @Override
    public ArrayList<ElementContainer> getRules() {
        // A new list is built on each call, holding just this member's element, so changes to the
        // returned list are not kept.
        ElementContainer[] rules = {this.element};
        return new ArrayList<>(Arrays.asList(rules));
    }
}
