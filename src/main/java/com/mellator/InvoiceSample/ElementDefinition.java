package com.mellator.InvoiceSample;

/**
 * Definition of a collection: reads a member's value and tells whether members are values or
 * entities.
 */
interface ElementDefinition {
    Object readValue(MemberContainer member, RuleCallContext context, int level);

    boolean isValueType();
}
