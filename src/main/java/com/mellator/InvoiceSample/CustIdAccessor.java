/*
 * Defines how the Invoice CustID field is read and written for every container that holds an
 * Invoice. createInstance gives each container its own FieldState, which keeps the cached value
 * and passes its reads and writes back to this object. evaluate copies the host field into that
 * cache. setValue resolves first, then writes the field and the cache and logs the change to the
 * engine's run log only when the value differs. accepts reports whether the host field is filled,
 * which FieldState.assignValue uses to decide if a start value may be written.
 */
package com.mellator.InvoiceSample;

/**
 * Single shared definition of the Invoice.CustID member, a Long; per-container state is held in a
 * FieldState.
 */
class CustIdAccessor implements RuleSetElement, RuleSetContainer, ExecutionStep {
    /**
     * Built from an empty pair array, so the attribute map is empty; the other three parts are
     * null.
     */
    private AuthoringMetadata metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]),
            null, null, null);
    private RuleSetSettings parent = null;
    /**
     * FieldState reads these flags: with hidden and required both false, isAssignable is true and
     * isExecuted is false.
     */
    private boolean readOnly = false;
    private boolean modified = false;
    private boolean required = false;
    private boolean indexed = false;
    private boolean audited = false;
    private boolean cached = false;
    private boolean deprecated = false;
    private boolean done = false;
    private boolean nullable = false;
    private boolean hidden = false;
    private int index = 47;
    private String name = "CustID";
    /**
     * The private constructor leaves this as the only instance, shared by all containers.
     */
    public static RuleSetContainer Instance = new CustIdAccessor();

    private CustIdAccessor() {
    }

    @Override
    public RuleValueContext createInstance(ElementContainer container) {
        // Each call returns a new FieldState, so cached values are never shared between
        // containers.
        return new FieldState(container, this);
    }

    @Override
    public void execute(ElementContainer container, RuleCallContext context, int priority) {
    }

    @Override
    public boolean isModified() {
        return this.modified;
    }

    @Override
    public AuthoringMetadata getAuthoringMetadata() {
        return this.metadata;
    }

    @Override
    public RuleSetSettings getParent() {
        return this.parent;
    }

    @Override
    public ExecutionStep next() {
        return null;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public int getId() {
        return 9;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPath() {
        return "/CustID";
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public Object evaluate(RuleValueContext valueInfo, RuleCallContext context, int implicitPriority) {
        // Reads Invoice.CustID only when nothing is cached; later calls return the cached value.
        if (!valueInfo.isChanged()) {
            // Casts the owning container's value to Invoice; any other type throws
            // ClassCastException.
            valueInfo.cacheValue(((Invoice) valueInfo.getContext().getValue()).CustID);
        }
        return valueInfo.getValue();
    }

    @Override
    public boolean accepts(RuleValueContext valueInfo) {
        // When this is true, FieldState.assignValue skips its write, so a start value lands only
        // while CustID is null.
        return ((Invoice) valueInfo.getContext().getValue()).CustID != null;
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }

    @Override
    public boolean isDone() {
        return this.done;
    }

    @Override
    public boolean isRequired() {
        return this.required;
    }

    @Override
    public boolean isHidden() {
        return this.hidden;
    }

    @Override
    public boolean isTemporary() {
        return true;
    }

    @Override
    public boolean isDeprecated() {
        return this.deprecated;
    }

    @Override
    public boolean isValid(RuleValueContext valueInfo, RuleCallContext context, int priority) {
        return true;
    }

    @Override
    public void notifyChanged(RuleValueContext value, boolean node, RuleCallContext context, int priority) {
    }

    @Override
    public void setValue(RuleValueContext valueInfo, Object newValue, RuleCallContext context, int priority) {
        // Resolving goes through evaluate, which caches the host's CustID when nothing is cached,
        // so the comparison below runs against a cached value.
        valueInfo.resolve(context, priority);
        Long val = (Long) newValue;
        // A change is recorded when nothing is cached or when DataHelpers.longEquals finds the
        // values unequal.
        boolean changed = !valueInfo.isChanged() || !DataHelpers.longEquals((Long) valueInfo.getValue(), val);
        // Example: cached 5 and new 7 writes 7 to the field and the cache and logs "7"; new 5
        // changes nothing and logs nothing.
        if (changed) {
            ((Invoice) valueInfo.getContext().getValue()).CustID = val;
            valueInfo.cacheValue(val);
            if (changed) {
                // The name is the owner's identity name joined with "/CustID" by
                // FieldState.getName.
                NotificationHelpers.valueChanged(valueInfo.getContext().RuleEngine.runLog, valueInfo.getName(),
                        val == null ? "<NULL>" : String.valueOf(val.longValue()));
            }
        }
    }

    @Override
    public void setValueConverted(RuleValueContext valueInfo, Object newValue, RuleCallContext context, int implicitPriority) {
        // Converted with DataHelpers.toLong so the cast in setValue receives a Long.
        setValue(valueInfo, DataHelpers.toLong(newValue), context, implicitPriority);
    }
}
