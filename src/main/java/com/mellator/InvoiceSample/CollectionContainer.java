package com.mellator.InvoiceSample;

/**
 * Per-container state of a collection member of an entity. Resolving it gives the collection's
 * CollectionMemberCreator.
 */
class CollectionContainer extends FieldState {
    public CollectionContainer(ElementContainer owner, RuleSetContainer definition) {
        super(owner, definition);
    }

    public ElementDefinition getDefinition() {
        return (ElementDefinition) getRuleSet();
    }

    /**
     * The type of the members, which the definition names as its parent.
     */
    public RuleSetSettings getMemberType() {
        return getRuleSet().getParent();
    }
}
