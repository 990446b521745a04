package com.mellator.InvoiceSample;

/**
 * Carries the engine and the current call depth; copy returns a separate object holding the same
 * two values.
 */
class RuleCallContext {
    RuleEngine engine;
    int depth;
    public RuleCallContext(RuleEngine engine, int depth) {
        this.engine = engine;
        this.depth = depth;
    }
    public RuleCallContext copy() {
        return new RuleCallContext(this.engine, this.depth);
    }
}
