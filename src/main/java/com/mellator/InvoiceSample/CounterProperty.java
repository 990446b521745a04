/*
 * Describes the counter field of a batch line rule object as one shared element definition. It
 * creates per-object value state and reads the current value back from that state. On a write it
 * casts the value to Long, stores it on the underlying LineItem_Temp object, caches it in the
 * value context and logs the change. Its settings are fixed flags: it is never temporary, every
 * value is valid, and change notifications are ignored.
 */
package com.mellator.InvoiceSample;

class CounterProperty implements RuleSetElement, RuleSetContainer {
    private AuthoringMetadata metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]), null, null, null);
    private RuleSetSettings parent = null;
    private boolean readOnly = false;
    private boolean modified = false;
    private boolean required = false;
    private boolean scripted = false;
    private boolean tracked = true;
    private boolean deprecated = false;
    private boolean enabled = false;
    private boolean hidden = false;
    private int index = 185;
    private String name = "counter";
    /**
     * Single shared definition; the private constructor stops callers from making others, so code
     * that needs this element uses this Instance.
     */
    public static RuleSetContainer Instance = new CounterProperty();
    private CounterProperty() {
    }
    

    @Override
    public RuleValueContext createInstance(ElementContainer ruleObject) {
        // Each rule object gets its own FieldState bound to this shared definition, so values are
        // held per object while the definition stays single.
        return new FieldState(ruleObject, this);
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
    public int getIndex() {
        return this.index;
    }

    @Override
    public int getId() {
        return 36;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPath() {
        return "/BatchLineRules/counter";
    }

    @Override
    public int getKind() {
        return 3;
    }

    @Override
    public Object evaluate(RuleValueContext valueContext, RuleCallContext callContext, int depth) {
        // Returns whatever the value context currently holds; no calculation happens here.
        return
                valueContext.getValue();
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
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
        return false;
    }

    @Override
    public boolean isDeprecated() {
        return this.deprecated;
    }

    @Override
    public boolean isValid(RuleValueContext valueContext, RuleCallContext callContext, int depth) {
        return true;
    }

    @Override
    public void notifyChanged(RuleValueContext valueContext, boolean changed, RuleCallContext callContext, int depth) {
    }

    @Override
    public void setValue(RuleValueContext valueContext, Object value, RuleCallContext callContext, int depth) {
        // The cast accepts only a Long or null; any other type raises a ClassCastException, so
        // loosely typed input has to go through setValueConverted.
        var convertedValue = ((Long)value);
        // A write counts as a change when the context is not yet marked changed, or when the held
        // and new values differ; for example, a context already changed and holding 5 skips a
        // second write of 5 but accepts 7.
        var changed = !valueContext.isChanged() || !DataHelpers.longEquals(((Long)valueContext.getValue()), convertedValue);
        if (changed) {
            ((LineItem_Temp) valueContext.getContext().getNativeObject()).counter = convertedValue;
             valueContext.cacheValue(convertedValue);
            if (changed) {
                // Logs the element name and the new value to the engine's run log, writing the
                // text <NULL> when the value is null.
                NotificationHelpers.valueChanged(valueContext.getContext().RuleEngine.runLog, valueContext.getName(), convertedValue == null ? "<NULL>" : String.valueOf(convertedValue));
            }
        }
        return;
    }

    @Override
    public void setValueConverted(RuleValueContext valueContext, Object value, RuleCallContext callContext, int depth) {

        // Converts loose input to Long with DataHelpers.toLong, then takes the same path as
        // setValue.
        this.setValue(valueContext, DataHelpers.toLong(value), callContext, depth);
    }

}
