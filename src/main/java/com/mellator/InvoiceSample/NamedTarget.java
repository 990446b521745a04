package com.mellator.InvoiceSample;

/**
 * Names a target that can be asked whether it accepts an assignment and then given a boolean
 * value.
 */
interface NamedTarget {
    String getName();
    boolean canAssign(RuleCallContext callContext, int depth);
    void assign(boolean value, RuleCallContext callContext, int depth);
}
