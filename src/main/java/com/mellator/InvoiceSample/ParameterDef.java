/*
 * Declares a parameter's name and nullability; RuleInvoker casts rule-set rules to this type to
 * decide how null arguments are filled.
 */
package com.mellator.InvoiceSample;

interface ParameterDef {
    String getName();
    boolean isNullable();
}
