package com.mellator.InvoiceSample;

/**
 * Presents a rule object as a read-only value context. Its value and resolved result are the
 * object itself, and its name comes from the object. It reports changed, enabled and visible, but
 * not loaded, executed or assignable. Direct writes throw an error, assignValue reports success
 * without storing anything, and caching and change marking do nothing.
 */
class RuleObjectValueWrapper implements RuleValueContext {
    private ElementContainer ruleObject;
    public RuleObjectValueWrapper(ElementContainer ruleObject) {
        this.ruleObject = ruleObject;
    }
    @Override
    public Object getValue() {
        return this.ruleObject;
    }

    @Override
    public String getName() {
        return this.ruleObject.getName();
    }

    @Override
    public RuleSetContainer getRuleSet() {
        return null;
    }

    @Override
    public String getElementName() {
        // Needs the object's definition to be a RuleSetElement; any other definition type makes
        // this cast throw.
        return ((RuleSetElement)this.ruleObject.getDefinition()).getName();
    }

    @Override
    public ElementContainer getContext() {
        return null;
    }

    @Override
    public String getRelativePath() {
        return null;
    }

    @Override
    public Object resolve(RuleCallContext callContext, int depth) {
        return this.ruleObject;
    }

    @Override
    public boolean isChanged() {
        return true;
    }

    @Override
    public boolean isLoaded() {
        return false;
    }

    @Override
    public boolean isExecuted() {
        return false;
    }

    @Override
    public boolean isEnabledInstance() {
        return true;
    }

    @Override
    public boolean isTemporaryInstance() {
        return false;
    }

    @Override
    public boolean isDeprecatedInstance() {
        return false;
    }

    @Override
    public boolean isAssignable() {
        return false;
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public void cacheValue(Object value) {
    }

    @Override
    public void setValue(Object value, RuleCallContext callContext, int depth) {
        // Both setters throw the same unsupported-value error naming the object, so the wrapped
        // object cannot be replaced through this context.
        throw ErrorFactory.setEntityValueUnsupportedError(this.getName());
    }

    @Override
    public void setValueConverted(Object value, RuleCallContext callContext, int depth) {
        throw ErrorFactory.setEntityValueUnsupportedError(this.getName());
    }

    @Override
    public boolean assignValue(Object newValue, RuleCallContext callContext, int depth) {
        // Returns true without touching the object, unlike setValue, which throws.
        return true;
    }

    @Override
    public void markChanged(boolean changed, RuleCallContext callContext, int depth) {
    }
}
