package com.mellator.InvoiceSample;

/**
 * Immutable chain of single-variable bindings: bind returns a new inner scope, and lookup walks
 * outward from the innermost binding, so inner names shadow outer ones.
 */
class VariableScope {
    private VariableScope parentScope;
    private String variableName;
    private Object value;
    public VariableScope(VariableScope parentScope, String name, Object value) {
        this.parentScope = parentScope;
        this.variableName = name;
        this.value = value;
    }
    public Object lookup(String name) {
        if (DataHelpers.equalsNullSafe(name, this.variableName)) {
            return this.value;
        } else {
            // Reaching the outermost scope without a match yields null, the same result as a
            // variable bound to null.
            if (this.parentScope == null) {
                return null;
            } else {
                return this.parentScope.lookup(name);
            }
        }
    }
    public VariableScope bind(String name, Object value) {
        return new VariableScope(this, name, value);
    }
}
