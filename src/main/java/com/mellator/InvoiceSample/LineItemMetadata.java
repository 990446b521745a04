/*
 * Describes the LineItem type to the rule engine as a single shared object. It maps member names
 * to their definition singletons and names DefaultsRuleSet as its executable. It creates new
 * LineItem and LineItem_Temp objects on request and a ContainerIdentity per container.
 * initializeContainer links each container to its implicit parent element through
 * ParentContainerProperty. getCount returns 6 for every kind, so RuleQueue.schedule never queues
 * LineItem containers.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.HashMap;

class LineItemMetadata implements RuleSetElement, RuleSetSettings {
    private AuthoringMetadata metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]),
            null, null, null);
    private RuleSetMarker executable = null;
    private boolean dirty = true;
    private boolean childrenPresent = false;
    private boolean active = false;
    private boolean empty = true;
    private int index = 25;
    private String typeName = "LineItem";
    /**
     * Created when the class loads; the constructor fills fieldsByName, so lookups work from the
     * first access.
     */
    public static RuleSetSettings Instance = new LineItemMetadata();
    /**
     * getNames and getRules return live views of this HashMap rather than copies, in no fixed
     * order, and later puts show through them.
     */
    HashMap<String, RuleSetContainer> fieldsByName = new HashMap<>();

    private LineItemMetadata() {
        registerFields();
    }

    /**
     * Calling this again replaces entries with the same keys and resets executable; no duplicates
     * appear.
     */
    public void registerFields() {
        this.fieldsByName.put("ProductID", ProductIdProperty.Instance);
        this.fieldsByName.put("Quantity", QuantityProperty.Instance);
        this.fieldsByName.put("Description", DescriptionProperty.Instance);
        this.fieldsByName.put("AutoRS_ValidateLineItem", ValidateLineItemRule.Instance);
        this.fieldsByName.put("counter", CounterProperty.Instance);
        this.fieldsByName.put("BatchLineRules", BatchLineRulesRule.Instance);
        this.executable = (RuleSetMarker) DefaultsRuleSet.Instance;
    }

    /**
     * The cast throws ClassCastException if the container returns something other than a ValueNode
     * for the ParentContainerProperty definition.
     */
    @Override
    public void initializeContainer(ElementContainer container) {
        container.ImplicitParentContainerElement = (ValueNode) container.getElement((RuleSetContainer) getTypeInfo());
    }

    @Override
    public boolean isActive() {
        return this.active;
    }

    /**
     * Both factories build a new object on every call; nothing is reused.
     */
    @Override
    public Object getResult() {
        return new LineItem();
    }

    @Override
    public Object getData() {
        return new LineItem_Temp();
    }

    @Override
    public TargetNamed createContainerInstance(ElementContainer container) {
        return new ContainerIdentity(container);
    }

    /**
     * Runs an empty action through the engine's runGuarded, so executing the type itself does no
     * work.
     */
    @Override
    public void execute(ElementContainer container, RuleCallContext context, int index) {
        container.RuleEngine.runGuarded(() -> {
        });
    }

    @Override
    public AuthoringMetadata getAuthoringMetadata() {
        return this.metadata;
    }

    @Override
    public RuleSetMarker getExecutable() {
        return this.executable;
    }

    /**
     * Returns null for a name that was never registered.
     */
    @Override
    public RuleSetContainer getRule(String ruleName) {
        return this.fieldsByName.get(ruleName);
    }

    @Override
    public Iterable<String> getNames() {
        return this.fieldsByName.keySet();
    }

    @Override
    public Iterable<RuleSetContainer> getRules() {
        return this.fieldsByName.values();
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public ArrayList<RuleSetContainer> getRulesAt(int kind) {
        // A new empty list is returned for every kind.
        return new ArrayList<>();
    }

    @Override
    public String getName() {
        return this.typeName;
    }

    @Override
    public int getCount(int kind) {
        // Always 6 for any kind; RuleQueue.schedule queues a container only when this count is
        // below 6.
        return 6;
    }

    @Override
    public ExecutionStep getTypeInfo() {
        return (ExecutionStep) ParentContainerProperty.Instance;
    }

    @Override
    public boolean isEmpty() {
        return this.empty;
    }

    @Override
    public boolean isDirty() {
        return this.dirty;
    }

    @Override
    public boolean hasChildren() {
        return this.childrenPresent;
    }

    /**
     * Always true, and setValueRule below ignores its input, so this type places no condition on
     * running.
     */
    @Override
    public boolean isRunnable(ElementContainer container, RuleCallContext context, int index) {
        return true;
    }

    /**
     * Ignores every argument.
     */
    @Override
    public void setRuleValue(ElementContainer container, boolean value, RuleCallContext context, int implicitPriority) {
    }
}
