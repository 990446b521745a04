/*
 * Binds the Long field Quantity of a LineItem to the rule engine through a per-container
 * FieldState node. evaluate copies the field into the node's cache until the node is marked
 * changed. setValue compares a new value with the cache, and on a difference writes it to both the
 * LineItem and the cache and logs it. BatchLineRules reads and writes Quantity through this
 * element when it fills each new line item.
 */
package com.mellator.InvoiceSample;

// <summary>
// Exposure to the property LineItem/Quantity available in the current scope.
// </summary>
class QuantityProperty implements RuleSetElement, RuleSetContainer, ExecutionStep {

    /**
     * Private; callers use the shared Instance, and per-line-item data stays in the node passed to
     * each method.
     */
    private QuantityProperty() {
        this.metadata = new AuthoringMetadata(
                KeyValueHelpers.toDictionary(new ElementAttributesPair[]{}),
                null, null, null);
        this.parent = null;
        this.readOnly = false;
        this.modified = false;
        this.required = false;
        this.ruleBased = false;
        this.indexed = false;
        this.editable = false;
        this.deprecated = false;
        this.done = false;
        this.visibleToRules = false;
        this.hidden = false;
        this.index = 154;
        this.name = "Quantity";
    }

    private AuthoringMetadata metadata;

    private RuleSetSettings parent;

    private boolean readOnly;

    private boolean modified;

    private boolean required;

    private boolean ruleBased;

    private boolean indexed;

    private boolean editable;

    private boolean deprecated;

    private boolean done;

    private boolean visibleToRules;

    private boolean hidden;

    private int index;

    private String name;

    public static RuleSetContainer Instance = new QuantityProperty();

    @Override
    public boolean isModified() {
        return this.modified;
    }

    @Override
    public AuthoringMetadata getAuthoringMetadata() {
        return this.metadata;
    }

    @Override
    public RuleValueContext createInstance(ElementContainer parent) {
        // Each container gets its own FieldState holding the cached Quantity.
        return new FieldState(parent, this);
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public int getId() {
        return 29;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPath() {
        return "/Quantity";
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public void execute(ElementContainer context, RuleCallContext ruleCall, int generation) {
    }

    @Override
    public Object evaluate(RuleValueContext instance, RuleCallContext ruleCall, int generation) {
        if (!instance.isChanged()) {
            // The cache is reloaded from the LineItem only while the node is not marked changed. A
            // changed node keeps returning its cached value.
            instance.cacheValue(((LineItem) instance.getContext().getValue()).Quantity);
        }
        return instance.getValue();
    }

    @Override
    public boolean accepts(RuleValueContext linkedNode) {
        // True only for a non-null Quantity. The context value is cast to LineItem, which throws
        // ClassCastException for any other type.
        return ((LineItem) linkedNode.getContext().getValue()).Quantity != null;
    }

    @Override
    public boolean isReadOnly() {
        return this.readOnly;
    }

    @Override
    public ExecutionStep next() {
        return null;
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
    public RuleSetSettings getParent() {
        return this.parent;
    }

    @Override
    public boolean isTemporary() {
        // Temporary, as the other LineItem field elements are.
        return true;
    }

    @Override
    public boolean isDeprecated() {
        return this.deprecated;
    }

    @Override
    public boolean isValid(RuleValueContext instance, RuleCallContext ruleCall, int generation) {
        return true;
    }

    @Override
    public void notifyChanged(RuleValueContext linkedNode, boolean isWildcard, RuleCallContext ruleCall,
            int generation) {
    }

    @Override
    public void setValue(RuleValueContext linkedNode, Object value, RuleCallContext ruleCall, int generation) {
        // Resolving first makes the comparison below use the current Quantity.
        linkedNode.resolve(ruleCall, generation);
        Long v = (Long) value;
        // Writes when the node is not yet marked changed, or when DataHelpers.longEquals finds a
        // difference. For example, a changed node holding 2 ignores a new 2 but writes and logs a
        // new 3.
        boolean changed = linkedNode.isChanged() == false
                || !(DataHelpers.longEquals((((Long) linkedNode.getValue())), v));
        if (changed) {
            ((LineItem) linkedNode.getContext().getValue()).Quantity = v;
            linkedNode.cacheValue(v);
            if (changed) {
                // The log shows the decimal number, for example 3, or <NULL> for a null value.
                NotificationHelpers.valueChanged(linkedNode.getContext().RuleEngine.runLog,
                        linkedNode.getName(), v == null ? "<NULL>" : String.valueOf(v.longValue()));
            }
        }
    }

    @Override
    public void setValueConverted(RuleValueContext linkedNode, Object value, RuleCallContext ruleCall,
            int generation) {
        // Converts the input with DataHelpers.toLong, then follows the same path as setValue.
        this.setValue(linkedNode, DataHelpers.toLong(value), ruleCall, generation);
    }
}
