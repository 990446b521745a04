package com.mellator.InvoiceSample;

import java.util.ArrayList;

/**
 * Contract for a rule set's rule objects: add one, read the current one or list them all.
 */
interface RuleSetRegistry {
    public RuleSetContainer getRuleSet();

    void addRule(ElementContainer ruleObject);

    public ElementContainer getCurrentRule();

    public ArrayList<ElementContainer> getRules();
}
