/*
 * Exposes Invoice.Field3, a string member, to the rule engine through a single shared definition
 * object. createInstance gives each container a FieldState, which is passed back in as the value
 * context. evaluate fills that context's cache from Invoice.Field3 when nothing is cached yet.
 * setValue writes a new string to both the Invoice and the cache and records the change in the
 * engine's run log. All flags are fixed at construction, and next returns null, so no further
 * execution steps follow this one.
 */
package com.mellator.InvoiceSample;

class Field3Definition implements RuleSetElement, RuleSetContainer, ExecutionStep {
    private AuthoringMetadata metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]),
            null, null, null);
    private RuleSetSettings parent = null;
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
    private int index = 53;
    private String name = "Field3";
    /**
     * Only this instance exists because the constructor is private, so its state is shared by
     * every container that uses Field3.
     */
    public static RuleSetContainer Instance = new Field3Definition();

    private Field3Definition() {
    }

    /**
     * Returns a fresh value context per container, each pointing back at this definition.
     */
    @Override
    public RuleValueContext createInstance(ElementContainer container) {
        return new FieldState(container, this);
    }

    /**
     * Intentionally empty: executing this step changes nothing.
     */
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
        return 12;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPath() {
        return "/Field3";
    }

    @Override
    public int getKind() {
        return 0;
    }

    /**
     * Loads from the Invoice only while the context has nothing cached, so a value cached earlier
     * hides any later direct change to Invoice.Field3.
     */
    @Override
    public Object evaluate(RuleValueContext valueInfo, RuleCallContext context, int priority) {
        if (!valueInfo.isChanged()) {
            valueInfo.cacheValue(((Invoice) valueInfo.getContext().getValue()).Field3);
        }
        return valueInfo.getValue();
    }

    /**
     * Looks at the Invoice field itself, not the cache, and is true only for a non-null Field3.
     */
    @Override
    public boolean accepts(RuleValueContext valueInfo) {
        return ((Invoice) valueInfo.getContext().getValue()).Field3 != null;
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

    /**
     * Returns true regardless of the other flags.
     */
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

    /**
     * resolve runs evaluate first, so the cache reflects the Invoice before comparing. For
     * example, with "x" cached, a new "x" leaves everything untouched, while "y" updates the
     * Invoice and the cache and logs "\"y\"". Null is logged as <NULL>.
     */
    @Override
    public void setValue(RuleValueContext valueInfo, Object newValue, RuleCallContext context, int priority) {
        valueInfo.resolve(context, priority);
        // A non-String value throws ClassCastException here; setValueConverted is the entry for
        // other types.
        String val = (String) newValue;
        // A change is recorded when nothing is cached or when DataHelpers.equalsNullSafe finds
        // the strings unequal.
        boolean changed = !valueInfo.isChanged() || !DataHelpers.equalsNullSafe((String) valueInfo.getValue(), val);
        if (changed) {
            ((Invoice) valueInfo.getContext().getValue()).Field3 = val;
            valueInfo.cacheValue(val);
            if (changed) {
                NotificationHelpers.valueChanged(valueInfo.getContext().RuleEngine.runLog, valueInfo.getName(),
                        val == null ? "<NULL>" : DataHelpers.concat(new String[]{"\"", val, "\""}));
            }
        }
    }

    /**
     * DataHelpers.toStringValue turns any input into a String first, so the cast in setValue
     * holds.
     */
    @Override
    public void setValueConverted(RuleValueContext valueInfo, Object newValue, RuleCallContext context, int implicitPriority) {
        setValue(valueInfo, DataHelpers.toStringValue(newValue), context, implicitPriority);
    }
}
