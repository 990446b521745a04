/*
 * Holds, for each container, the link to its parent container in a ValueNode, so rule code can
 * climb from a line item to its invoice. setValue stores the container in the node without
 * comparing or logging, and evaluate returns it as stored; no LineItem field is read or written.
 * The rule sets in this package resolve this link to reach the invoice and raise a field-access
 * error when it is null.
 */
package com.mellator.InvoiceSample;

// <summary>
// Access the parent ElementContainer for an element.
// </summary>
class ParentContainerProperty implements RuleSetElement, RuleSetContainer, ExecutionStep {

    /**
     * Internal link from a container to its parent container, marked read-only and hidden. Its
     * value is held in the node itself, not read from a LineItem.
     */
    private ParentContainerProperty() {
        // Metadata is built with no attribute dictionary. The LineItem field elements pass an
        // empty one instead.
        this.metadata = new AuthoringMetadata(null, null, null, null);
        // The parent is captured once, at construction. It holds whatever InvoiceSchema.Instance
        // refers to when this class is initialized.
        this.parent = InvoiceSchema.Instance;
        this.readOnly = true;
        // modified starts true here, while the LineItem field elements start it false.
        this.modified = true;
        this.required = false;
        this.ruleBased = false;
        this.indexed = false;
        this.editable = false;
        this.deprecated = false;
        this.done = false;
        this.visibleToRules = false;
        this.hidden = true;
        this.index = 193;
        this.name = "_parentContainer";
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

    public static RuleSetContainer Instance = new ParentContainerProperty();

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
        // Uses a ValueNode, whose cached value is the link itself, rather than the FieldState used
        // by the LineItem fields.
        return new ValueNode(parent, this);
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public int getId() {
        return 40;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPath() {
        return "/_parentContainer";
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public void execute(ElementContainer context, RuleCallContext ruleCall, int generation) {
    }

    @Override
    public ElementContainer evaluate(RuleValueContext instance, RuleCallContext ruleCall, int generation) {
        // Returns the stored container as it is. Unlike the field elements, there is no backing
        // field to re-read.
        return ((ElementContainer) ((ValueNode) instance).getValue());
    }

    @Override
    public boolean accepts(RuleValueContext linkedNode) {
        // Always false, whatever the node holds.
        return false;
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

    /**
     * Stores the value with no change check and no log entry, so setting the same parent twice has
     * the same effect as setting it once. A value that is not an ElementContainer fails the cast
     * with ClassCastException.
     */
    @Override
    public void setValue(RuleValueContext linkedNode, Object value, RuleCallContext ruleCall, int generation) {
        ((ValueNode) linkedNode)
                .cacheValue((ElementContainer) value);
    }

    @Override
    public void setValueConverted(RuleValueContext linkedNode, Object value, RuleCallContext ruleCall,
            int generation) {
        // Passes the value through unconverted, so the cast in setValue is the only type check.
        this.setValue(linkedNode, value, ruleCall, generation);
    }
}
