/*
 * Queued work: the priority picks a level, the group key picks an ItemGroup, and the sequence sets
 * the item's order within that group.
 */
package com.mellator.InvoiceSample;

interface ScheduledItem {
    int getGroupKey();

    RuleSetContainer getRuleSet();

    void execute(RuleCallContext context, int implicitPriority);

    ItemGroup getGroup();

    int getPriority();

    int getSequence();

    void setGroup(ItemGroup group);
}
