/*
 * Defines the LineItems collection once for all invoices: createInstance gives each invoice
 * container its own CollectionContainer, evaluate builds the members from the host
 * Invoice.LineItems list on the first read and caches them in that state, and readValue turns a
 * member back into its LineItem element container. Any attempt to set the field throws, so members
 * change only through the collection itself.
 */
package com.mellator.InvoiceSample;

/**
 * Single shared definition of the Invoice.LineItems collection, whose members are LineItem
 * entities; per-container state is held in a CollectionContainer.
 */
class LineItemsAccessor implements RuleSetElement, RuleSetContainer, ExecutionStep, ElementDefinition {
    /**
     * Built from an empty pair array, so the attribute map has no keys.
     */
    private AuthoringMetadata metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]),
            null, null, null);
    private boolean readOnly = false;
    private boolean modified = false;
    private boolean collection = true;
    private boolean deprecated = false;
    private boolean done = true;
    private boolean hidden = false;
    private int index = 49;
    private String name = "LineItems";
    public static RuleSetContainer Instance = new LineItemsAccessor();

    private LineItemsAccessor() {
    }

    @Override
    public RuleValueContext createInstance(ElementContainer container) {
        // Each container gets its own state, while this one definition is shared through Instance.
        return new CollectionContainer(container, this);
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

    /**
     * The member type. It is read when asked for, since the definitions refer to each other while
     * they initialize.
     */
    @Override
    public RuleSetSettings getParent() {
        return LineItemMetadata.Instance;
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
        return 10;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getPath() {
        return "/LineItems";
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public Object evaluate(RuleValueContext valueInfo, RuleCallContext context, int implicitPriority) {
        // The members are built over Invoice.LineItems on the first read, and each is linked to
        // the invoice so that its _parentContainer is set; later calls return the cached members.
        if (!valueInfo.isChanged()) {
            ElementContainer invoice = valueInfo.getContext();
            CollectionMemberCreator members = invoice.RuleEngine.getOrCreateSet((CollectionContainer) valueInfo,
                    ((Invoice) invoice.getValue()).LineItems, context, implicitPriority);
            // MemberContainer.resolve returns the member's element container, so each cast here
            // reaches the LineItem container that gets the parent link, and the member itself is
            // passed as that link.
            for (int i = 0; i < members.size(); i++) {
                ((ElementContainer) members.memberAt(i).resolve(context, implicitPriority))
                        .addParentLink(members.memberAt(i), invoice, context, implicitPriority);
            }
            valueInfo.cacheValue(members);
        }
        // On later reads this returns whatever cacheValue stored, without rebuilding the members.
        return valueInfo.getValue();
    }

    @Override
    public Object readValue(MemberContainer member, RuleCallContext context, int implicitPriority) {
        // A member's value is its element container, so a read gives the LineItem entity's
        // container rather than a plain value, in line with isValueType returning false.
        return member.resolve(context, implicitPriority);
    }

    @Override
    public boolean isValueType() {
        // The members are LineItem entities.
        return false;
    }

    @Override
    public boolean accepts(RuleValueContext valueInfo) {
        // Accepted only while the host invoice has a LineItems list; a null list is not accepted.
        return ((Invoice) valueInfo.getContext().getValue()).LineItems != null;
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
        // Returns the collection flag, which is set to true, not a separate required flag.
        return this.collection;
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
        // Members are added through the collection; the field itself is never set.
        throw ErrorFactory.setCollectionFieldUnsupportedError(this.name);
    }

    @Override
    public void setValueConverted(RuleValueContext valueInfo, Object newValue, RuleCallContext context, int implicitPriority) {
        // Forwards to setValue, so a converted write fails with the same unsupported-collection
        // error.
        setValue(valueInfo, newValue, context, implicitPriority);
    }
}
