/*
 * Holds one member of an element container whose value is another container. The descriptor
 * supplies evaluation, validation, flags and writes. This node keeps the owner, the cached target
 * and an implicit parent set through addRule. resolve, setValue, setValueConverted and assign all
 * delegate to the descriptor, passing this node as the value context. replaceValue and markChanged
 * detach the previous target through removeParent.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.Arrays;

class ValueNode implements RuleValueContext, RuleSetRegistry, NamedTarget {
    private RuleSetContainer descriptor;
    private ElementContainer owner;
    private ElementContainer implicitParent;
    private ElementContainer value;

    public ValueNode(ElementContainer owner, RuleSetContainer descriptor) {
        this.owner = owner;
        this.descriptor = descriptor;
    }

    // Detaches this node from the current value when it is cleared or replaced; returns whether the value changed.
    public boolean replaceValue(ElementContainer newValue, RuleCallContext context, int index) {
        // The new value is not stored here; a caller must cache it separately. The results are:
        // null to null gives false, null to X gives true, X to X gives false, and X to Y gives
        // true after detaching X.
        boolean changed = false;
        ElementContainer current = this.value;
        if (newValue == null) {
            if (current != null) {
                current.removeParent(this, this.owner, context, index);
                changed = true;
            }
        } else if (current == null) {
            changed = true;
        } else {
            // Identity comparison, so two distinct containers count as a change even if they are
            // equal by content.
            changed = newValue != current;
            if (changed) {
                current.removeParent(this, this.owner, context, index);
            }
        }
        return changed;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public ElementContainer getCurrentRule() {
        return this.implicitParent;
    }

    @Override
    public String getName() {
        // Name is the owner's target followed by the descriptor path, both passed to
        // DataHelpers.concat.
        String[] parts = {this.owner.getIdentity().getName(), getRelativePath()};
        return DataHelpers.concat(parts);
    }

    @Override
    public RuleSetContainer getRuleSet() {
        return this.descriptor;
    }

    @Override
    public String getElementName() {
        // The descriptor must also implement RuleSetElement, or this cast throws
        // ClassCastException.
        return ((RuleSetElement) this.descriptor).getName();
    }

    @Override
    public ElementContainer getContext() {
        return this.owner;
    }

    /**
     * Builds a new mutable one-element list holding the owner on every call, so callers may change
     * it freely.
     */
    @Override
    public ArrayList<ElementContainer> getRules() {
        ElementContainer[] rules = {this.owner};
        return new ArrayList<>(Arrays.asList(rules));
    }

    @Override
    public String getRelativePath() {
        return this.descriptor.getPath();
    }

    @Override
    public Object resolve(RuleCallContext context, int index) {
        return this.descriptor.evaluate(this, context, index);
    }

    /**
     * Being changed simply means a target is cached, so a cached null reads as unchanged.
     */
    @Override
    public boolean isChanged() {
        return this.value != null;
    }

    /**
     * The flags below are derived from the descriptor. For example, a hidden, non-read-only
     * descriptor is executed and enabled but not assignable.
     */
    @Override
    public boolean isLoaded() {
        return this.descriptor.isRequired();
    }

    @Override
    public boolean isExecuted() {
        return this.descriptor.isHidden() && !this.descriptor.isReadOnly();
    }

    @Override
    public boolean isEnabledInstance() {
        return this.descriptor.isHidden();
    }

    @Override
    public boolean isTemporaryInstance() {
        return this.descriptor.isTemporary();
    }

    @Override
    public boolean isDeprecatedInstance() {
        return this.descriptor.isDeprecated();
    }

    @Override
    public boolean isAssignable() {
        return !this.descriptor.isHidden() && !this.descriptor.isRequired();
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean canAssign(RuleCallContext context, int index) {
        return this.descriptor.isValid(this, context, index);
    }

    /**
     * Throws ClassCastException unless the value is an ElementContainer or null.
     */
    @Override
    public void cacheValue(Object newValue) {
        this.value = (ElementContainer) newValue;
    }

    @Override
    public void addRule(ElementContainer registry) {
        this.implicitParent = registry;
    }

    @Override
    public void assign(boolean isImplicit, RuleCallContext context, int priority) {
        this.descriptor.notifyChanged(this, isImplicit, context, priority);
    }

    @Override
    public void setValue(Object value, RuleCallContext context, int priority) {
        this.descriptor.setValue(this, value, context, priority);
    }

    @Override
    public void setValueConverted(Object value, RuleCallContext context, int priority) {
        this.descriptor.setValueConverted(this, value, context, priority);
    }

    /**
     * Always refuses, whatever value is passed.
     */
    @Override
    public boolean assignValue(Object value, RuleCallContext context, int priority) {
        return false;
    }

    /**
     * With false, the current target is detached first; in both cases the cache is then cleared,
     * so isChanged returns false afterwards.
     */
    @Override
    public void markChanged(boolean value, RuleCallContext context, int priority) {
        if (!value) {
            replaceValue(null, context, priority);
        }
        this.value = null;
    }
}
