package com.mellator.InvoiceSample;

/** Helper structure to track firing reasons.
  * Note that IsActive can change over time even if the instance of this class is fairly stable. **/
class FiringReason{
    /**
     * Target holds the name read at construction. A later change to the target's name is not seen
     * by it.
     */
    public FiringReason(String sourceInstanceId, NamedTarget target, String message, boolean isFinal){
        this.FiredByElementId = sourceInstanceId;
        this.target = target;
        this.Target = target.getName();
        this.Message = message;
        this.isFinal = isFinal;
    }

    /* Public Fields */
    public boolean IsActive = true;
    public String FiredByElementId;
    public String Target;
    public String Message;

    boolean isFinal;
    boolean isLocked = false;
    NamedTarget target;

    /* Public Methods */
    public void update(boolean isActive, boolean isFinal, boolean isLocked, String message) {
        // Only these four fields change; target and FiredByElementId stay fixed for the life of
        // the instance.
        this.IsActive = isActive;
        this.isFinal = isFinal;
        this.isLocked = isLocked;
        this.Message = message;
    }
}
