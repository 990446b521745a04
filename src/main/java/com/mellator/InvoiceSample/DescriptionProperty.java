/*
 * Binds the String field Description of a LineItem to the rule engine. Each container gets a
 * FieldState node for it. evaluate copies the field into the node's cache, and setValue writes a
 * new value back to both the LineItem and the cache, then logs the change. One shared instance
 * serves all line items, so every read and write goes through the node and container passed in.
 */
package com.mellator.InvoiceSample;

// <summary>
// Exposure to the property LineItem/Description available in the current scope.
// </summary>
class DescriptionProperty implements RuleSetElement, RuleSetContainer, ExecutionStep {

    /**
     * Private; the class is used only through Instance. Unlike the rule sets, it has no child-rule
     * list and calls no initialize method.
     */
    private DescriptionProperty() {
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
        this.index = 158;
        this.name = "Description";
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

    public static RuleSetContainer Instance = new DescriptionProperty();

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
        // Uses a FieldState node per container, which holds the cached value and whether it is
        // marked changed.
        return new FieldState(parent, this);
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public int getId() {
        return 31;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPath() {
        return "/Description";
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
        // The field is re-read into the cache only while the node is not marked changed. Once it
        // reports isChanged, evaluate returns the cached value without reading the LineItem again.
        if (!instance.isChanged()) {
            instance.cacheValue(((LineItem) instance.getContext().getValue()).Description);
        }
        return instance.getValue();
    }

    @Override
    public boolean accepts(RuleValueContext linkedNode) {
        // True only when the line item's Description is non-null. The container's value must be a
        // LineItem, or the cast throws ClassCastException.
        return ((LineItem) linkedNode.getContext().getValue()).Description != null;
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
        // Resolving first brings the cache up to date, so the comparison below sees the current
        // Description.
        linkedNode.resolve(ruleCall, generation);
        String v = (String) value;
        // A write happens when the node is not yet marked changed, or when
        // DataHelpers.equalsNullSafe finds the new text different. For example, with "abc" cached
        // and the node changed, setting "abc" again writes and logs nothing.
        boolean changed = linkedNode.isChanged() == false
                || !(DataHelpers.equalsNullSafe((String) linkedNode.getValue(), v));
        if (changed) {
            ((LineItem) linkedNode.getContext().getValue()).Description = v;
            linkedNode.cacheValue(v);
            if (changed) {
                // Logs non-null text wrapped in double quotes, so abc appears as "abc". A null
                // value is logged as <NULL>.
                NotificationHelpers.valueChanged(linkedNode.getContext().RuleEngine.runLog,
                        linkedNode.getName(),
                        v == null ? "<NULL>" : DataHelpers.concat(new String[] { "\"", v, "\"" }));
            }
        }
    }

    @Override
    public void setValueConverted(RuleValueContext linkedNode, Object value, RuleCallContext ruleCall,
            int generation) {
        // Converts any input with DataHelpers.toStringValue, then applies the normal change check
        // and write.
        this.setValue(linkedNode, DataHelpers.toStringValue(value), ruleCall, generation);
    }
}
