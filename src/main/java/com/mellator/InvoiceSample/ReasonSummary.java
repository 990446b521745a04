/*
 * Summarizes the firing reasons for one target: its name, a joined message and the reasons passed
 * in by ReasonGrouper. IsActive is derived once, in the constructor, from whether the array is
 * non-empty.
 */
package com.mellator.InvoiceSample;

class ReasonSummary{
    public ReasonSummary(NamedTarget target, String joinedMessage, FiringReason[] activeReasons){
        this.target = target;
        this.Target = target.getName();
        this.Message = joinedMessage;
        this.ActiveReasons = activeReasons;
        this.IsActive = activeReasons.length > 0;
    }

    /* Public Fields */
    public FiringReason[] ActiveReasons;
    public boolean IsActive;
    public String Target;
    public String Message;

    NamedTarget target;
}
