/*
 * Declares a step that runs against an element, tests acceptance, reports completion and gives its
 * successor.
 */
package com.mellator.InvoiceSample;

interface ExecutionStep{
    boolean isDone();
    void execute(ElementContainer instance, RuleCallContext context, int level);
    boolean accepts(RuleValueContext ele);
    ExecutionStep next();
}
