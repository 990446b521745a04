/*
 * Binds the Long field ProductID of a LineItem to the rule engine. Each container gets its own
 * FieldState node. evaluate fills the node's cache from the field until the node is marked
 * changed, and setValue writes a new value to both the field and the cache, logging when it does.
 * BatchLineRules uses this element on both sides when it copies ProductID into a new line item.
 */
package com.mellator.InvoiceSample;

// <summary>
// Exposure to the property LineItem/ProductID available in the current scope.
// </summary>
class ProductIdProperty implements RuleSetElement, RuleSetContainer, ExecutionStep {

    /**
     * Private; only the shared Instance exists, and all per-line-item state lives in the nodes it
     * creates.
     */
    private ProductIdProperty() {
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
        this.index = 149;
        this.name = "ProductID";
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

    public static RuleSetContainer Instance = new ProductIdProperty();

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
        // One FieldState per container, holding the cached ProductID and its changed mark.
        return new FieldState(parent, this);
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public int getId() {
        return 26;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPath() {
        return "/ProductID";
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
        // While the node is not marked changed, each evaluate copies ProductID from the LineItem
        // into the cache. After that, the cached value is returned as it is.
        if (!instance.isChanged()) {
            instance.cacheValue(((LineItem) instance.getContext().getValue()).ProductID);
        }
        return instance.getValue();
    }

    @Override
    public boolean accepts(RuleValueContext linkedNode) {
        // True only when ProductID is non-null. A container whose value is not a LineItem fails
        // the cast with ClassCastException.
        return ((LineItem) linkedNode.getContext().getValue()).ProductID != null;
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
        // Temporary, like the other LineItem field elements and unlike the rule sets.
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
        // Resolves before comparing so the cache reflects the line item's current ProductID.
        linkedNode.resolve(ruleCall, generation);
        Long v = (Long) value;
        // A write happens when the node is not yet marked changed, or when DataHelpers.longEquals
        // finds the values different. For example, if the node is changed and holds 5, setting 5
        // does nothing, while setting 7 writes 7 to the LineItem and to the cache.
        boolean changed = linkedNode.isChanged() == false
                || !(DataHelpers.longEquals((((Long) linkedNode.getValue())), v));
        if (changed) {
            ((LineItem) linkedNode.getContext().getValue()).ProductID = v;
            linkedNode.cacheValue(v);
            if (changed) {
                // Logs the new number in decimal, such as 7, or <NULL> when the value is null.
                NotificationHelpers.valueChanged(linkedNode.getContext().RuleEngine.runLog,
                        linkedNode.getName(), v == null ? "<NULL>" : String.valueOf(v.longValue()));
            }
        }
    }

    @Override
    public void setValueConverted(RuleValueContext linkedNode, Object value, RuleCallContext ruleCall,
            int generation) {
        // Converts any input with DataHelpers.toLong before the same change check and write.
        this.setValue(linkedNode, DataHelpers.toLong(value), ruleCall, generation);
    }
}
