package com.mellator.InvoiceSample;

/**
 * Per-container state of one value member (a field or a variable): the owning container, the
 * member's definition and the value cached from it. Reads and writes go through the definition.
 */
class FieldState implements RuleValueContext, NamedTarget {
    private ElementContainer owner;
    private RuleSetContainer definition;
    private Object value;
    private boolean cached = false;

    public FieldState(ElementContainer owner, RuleSetContainer definition) {
        this.owner = owner;
        this.definition = definition;
    }

    @Override
    public Object getValue() {
        return this.value;
    }

    @Override
    public ElementContainer getContext() {
        return this.owner;
    }

    @Override
    public boolean isChanged() {
        // True once a value is cached, null included; markChanged drops it.
        return this.cached;
    }

    @Override
    public Object resolve(RuleCallContext context, int level) {
        return this.definition.evaluate(this, context, level);
    }

    @Override
    public boolean isLoaded() {
        return this.definition.isRequired();
    }

    @Override
    public boolean isAssignable() {
        return !this.definition.isHidden() && !this.definition.isRequired();
    }

    @Override
    public boolean isDeprecatedInstance() {
        return this.definition.isDeprecated();
    }

    @Override
    public String getName() {
        return DataHelpers.concat(this.owner.getIdentity().getName(), getRelativePath());
    }

    @Override
    public void markChanged(boolean value, RuleCallContext context, int level) {
        this.value = null;
        this.cached = false;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public String getRelativePath() {
        return this.definition.getPath();
    }

    @Override
    public boolean isTemporaryInstance() {
        return this.definition.isTemporary();
    }

    @Override
    public boolean isExecuted() {
        return this.definition.isHidden() && !this.definition.isReadOnly();
    }

    /**
     * Gives a start value: it is written only while the host field is empty, that is while the
     * definition does not accept this state. Returns whether it was written.
     */
    @Override
    public boolean assignValue(Object value, RuleCallContext context, int level) {
        if (((ExecutionStep) this.definition).accepts(this)) {
            return false;
        }
        this.definition.setValue(this, value, context, level);
        return true;
    }

    @Override
    public RuleSetContainer getRuleSet() {
        return this.definition;
    }

    @Override
    public void cacheValue(Object entry) {
        this.value = entry;
        this.cached = true;
    }

    @Override
    public String getElementName() {
        return ((RuleSetElement) this.definition).getName();
    }

    @Override
    public void setValue(Object value, RuleCallContext context, int level) {
        this.definition.setValue(this, value, context, level);
    }

    @Override
    public void setValueConverted(Object value, RuleCallContext context, int level) {
        this.definition.setValueConverted(this, value, context, level);
    }

    @Override
    public boolean isEnabledInstance() {
        return this.definition.isHidden();
    }

    @Override
    public boolean canAssign(RuleCallContext context, int level) {
        return this.definition.isValid(this, context, level);
    }

    @Override
    public void assign(boolean isImplicit, RuleCallContext context, int level) {
        this.definition.notifyChanged(this, isImplicit, context, level);
    }
}
