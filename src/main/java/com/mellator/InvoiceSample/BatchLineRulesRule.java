/*
 * Runs the BatchLineRules rule set against one line-item container. It first sets that container's
 * Counter to 1. It then loops while Counter is at most 10, and each pass creates a new member in
 * the parent invoice's LineItems collection, copies ProductID, Quantity and Description from the
 * current container into it, and adds one to Counter. The invoice is reached through the
 * container's ParentContainerProperty link. Each field is read and written through
 * ProductIdProperty, QuantityProperty and DescriptionProperty, whose setValue writes back to the
 * underlying LineItem. Every step runs inside the engine's runGuarded and reports its start, each
 * condition test and each action to the engine's run log.
 */
package com.mellator.InvoiceSample;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

// <summary>
// Rule set BatchLineRules: copies the current line item into new members of the invoice's LineItems.
// </summary>
class BatchLineRulesRule implements RuleSetElement, RuleSetContainer, RuleSetMarker {

    /**
     * Private, so the only instance is the one built for Instance. Every setting is fixed here,
     * and initialize() is called last, after all fields have been assigned.
     */
    private BatchLineRulesRule() {
        this.metadata = new AuthoringMetadata(
                KeyValueHelpers.toDictionary(new ElementAttributesPair[]{}),
                null, null, null);
        this.parent = null;
        this.readOnly = false;
        this.modified = false;
        this.required = false;
        this.ruleBased = true;
        this.editable = false;
        this.deprecated = false;
        this.visibleToRules = true;
        this.hidden = false;
        this.index = 183;
        // Starts with no child rules. getRules returns this same list rather than a copy, so any
        // change a caller makes to it is seen by this shared instance.
        this.childRules = new ArrayList<ParameterDef>();
        this.name = "BatchLineRules";
        this.initialize();
    }

    private AuthoringMetadata metadata;

    private RuleSetSettings parent;

    private boolean readOnly;

    private boolean modified;

    private boolean required;

    private boolean ruleBased;

    private boolean editable;

    private boolean deprecated;

    private boolean visibleToRules;

    private boolean hidden;

    private int index;

    private ArrayList<ParameterDef> childRules;

    private String name;

    /**
     * Built once, when the class is initialized, and shared by every caller. execute reads and
     * writes none of its fields; all run data comes through the ElementContainer, RuleCallContext
     * and generation passed in.
     */
    public static RuleSetContainer Instance = new BatchLineRulesRule();

    @Override
    public RuleValueContext createInstance(ElementContainer parent) {
        // Each container gets its own RuleInvocation, bound to this shared definition.
        return new RuleInvocation(parent, this);
    }

    @Override
    public void execute(ElementContainer context, RuleCallContext ruleCall, int generation) {
        // The log entry is the container's identity name followed by /BatchLineRules; for example,
        // a container named Line1 logs Line1/BatchLineRules.
        NotificationHelpers.ruleSetStarted(context.RuleEngine.runLog,
                DataHelpers.concat(new String[] { context.getIdentity().getName(), "/BatchLineRules" }));

        // SetValue();
        context.RuleEngine.runGuarded(() -> context
                .getElement(CounterProperty.Instance)
                .setValue(1L, ruleCall, generation));

        // Root scope, created once with no bindings. On each pass the names NewMember,
        // SourceContainer and TargetContainer are bound onto it in a chain, and the copy steps
        // look names up through that chain.
        VariableScope scope = new VariableScope(null, null, null);

        // The loop test reads Counter afresh on each pass. Because the reset to 1 runs first, the
        // loop body runs for Counter = 1 through 10 and adds ten members. It stops when the tenth
        // increment leaves 11, since 11 <= 10 is false.
        context.RuleEngine.runGuarded(() ->
        {
            // While(){
            while (((DataHelpers.BooleanFunction) (result) ->
            {
                // Wrapping the comparison in a BooleanFunction logs every evaluation and returns
                // the result unchanged. The log records True on each of the ten passes and False
                // once, at exit.
                NotificationHelpers.conditionEvaluated(context.RuleEngine.runLog,
                        DataHelpers.concat(
                                new String[] { context.getIdentity().getName(), "/BatchLineRules/While1" }),
                        result ? "True" : "False");
                return result;
            }).invoke(
                    DataHelpers.longToDecimal((Long) context
                            .getElement(CounterProperty.Instance)
                            .resolve(ruleCall, generation))
                            .compareTo(BigDecimal.valueOf(10L)) <= 0))
            {
                // Adds one member per pass. This block and the Counter increment after it run as
                // two separate runGuarded calls, in that order.
                context.RuleEngine.runGuarded(() ->
                {
                    // AddCollectionMember();
                    NotificationHelpers.actionExecuted(context.RuleEngine.runLog,
                            DataHelpers.concat(new String[] { context.getIdentity().getName(),
                                    "/BatchLineRules/While1/AddCollectionMember1" }));
                    // Finds the parent invoice's LineItems element. It resolves this container's
                    // _parentContainer link, then asks that container for the LineItemsAccessor
                    // element.
                    CollectionContainer lineItems = (CollectionContainer) ((DataHelpers.RecordSupplier) () -> {
                        ElementContainer parentValue = ((ElementContainer) ((DataHelpers.ObjectSupplier) () -> {
                            // The parent link is resolved with a new RuleCallContext built from
                            // the engine and the caller's depth. The other resolve calls in this
                            // method use ruleCall itself.
                            ElementContainer pr = (ElementContainer) context
                                    .getElement(ParentContainerProperty.Instance)
                                    .resolve(new RuleCallContext(
                                            context.RuleEngine, ruleCall.depth),
                                            generation);
                            // A missing parent link raises a field-access error naming Invoice and
                            // _parentContainer, so the failure happens before the collection is
                            // touched.
                            if (pr == null) {
                                throw ErrorFactory
                                        .fieldAccessInEmptyContainerError(
                                                "Invoice",
                                                "_parentContainer");
                            }
                            return pr;
                        }).invoke());
                        if (parentValue == null) {
                            throw ErrorFactory
                                    .fieldAccessInEmptyContainerError(
                                            "LineItems",
                                            "_parentContainer.Invoice");
                        }
                        return parentValue
                                .getElement(
                                        LineItemsAccessor.Instance);
                    }).invoke();
                    // The resolved collection value is cast to CollectionMemberCreator.
                    // createMember then builds a new member from the LineItem metadata result,
                    // passing the LineItems element as the collection it belongs to.
                    MemberContainer newMember = ((CollectionMemberCreator) lineItems
                            .resolve(ruleCall, generation))
                            .createMember(lineItems,
                                    LineItemMetadata.Instance
                                            .getResult(),
                                    ruleCall, generation);
                    // The value the new member resolves to is bound as NewMember. It is later read
                    // back as an ElementContainer, so it must be one.
                    VariableScope newMemberScope = scope.bind("NewMember", newMember.resolve(ruleCall, generation));

                    // Member Declarations
                    VariableScope sourceScope = newMemberScope.bind("SourceContainer", context);
                    // SourceContainer is the container this rule set runs on, and TargetContainer
                    // is NewMember looked up again from the scope. Every copy below therefore
                    // reads from the current line item and writes to the new one.
                    VariableScope targetScope = sourceScope.bind("TargetContainer",
                            (ElementContainer) sourceScope.lookup("NewMember"));

                    // Member Assignments
                    ((DataHelpers.RecordSupplier) () -> {
                        // Each copy obtains its target element before it reads the source value,
                        // because Java evaluates the receiver of setValue before the argument. A
                        // null TargetContainer therefore fails before the source is read.
                        ElementContainer targetContainer = (ElementContainer) targetScope.lookup("TargetContainer");
                        // The error names the field being copied, here ProductID, together with
                        // the scope entry that was empty.
                        if (targetContainer == null) {
                            throw ErrorFactory
                                    .fieldAccessInEmptyContainerError(
                                            "ProductID",
                                            "ContextObject['TargetContainer']");
                        }
                        return targetContainer
                                .getElement(
                                        ProductIdProperty.Instance);
                    }).invoke().setValue(
                            (Long) ((DataHelpers.ObjectSupplier) () -> {
                                // The source value is resolved through the current container's
                                // ProductID element and cast to Long, the type
                                // ProductIdProperty.setValue casts it to.
                                ElementContainer sourceContainer = (ElementContainer) targetScope
                                        .lookup("SourceContainer");
                                if (sourceContainer == null) {
                                    throw ErrorFactory
                                            .fieldAccessInEmptyContainerError(
                                                    "ProductID",
                                                    "ContextObject['SourceContainer']");
                                }
                                return (Long) sourceContainer
                                        .getElement(
                                                ProductIdProperty.Instance)
                                        .resolve(ruleCall, generation);
                            }).invoke(),
                            ruleCall, generation);
                    ((DataHelpers.RecordSupplier) () -> {
                        // Quantity uses the same pattern as ProductID: target element first, then
                        // the source value, both Long.
                        ElementContainer targetContainer = (ElementContainer) targetScope.lookup("TargetContainer");
                        if (targetContainer == null) {
                            throw ErrorFactory
                                    .fieldAccessInEmptyContainerError(
                                            "Quantity",
                                            "ContextObject['TargetContainer']");
                        }
                        return targetContainer
                                .getElement(
                                        QuantityProperty.Instance);
                    }).invoke().setValue(
                            (Long) ((DataHelpers.ObjectSupplier) () -> {
                                // Reads Quantity from the current container. A null
                                // SourceContainer raises an error naming Quantity.
                                ElementContainer sourceContainer = (ElementContainer) targetScope
                                        .lookup("SourceContainer");
                                if (sourceContainer == null) {
                                    throw ErrorFactory
                                            .fieldAccessInEmptyContainerError(
                                                    "Quantity",
                                                    "ContextObject['SourceContainer']");
                                }
                                return (Long) sourceContainer
                                        .getElement(
                                                QuantityProperty.Instance)
                                        .resolve(ruleCall, generation);
                            }).invoke(),
                            ruleCall, generation);
                    ((DataHelpers.RecordSupplier) () -> {
                        // Description is copied last, as a String. Whether each target write is
                        // stored and logged is decided by the target element's own setValue.
                        ElementContainer targetContainer = (ElementContainer) targetScope.lookup("TargetContainer");
                        if (targetContainer == null) {
                            throw ErrorFactory
                                    .fieldAccessInEmptyContainerError(
                                            "Description",
                                            "ContextObject['TargetContainer']");
                        }
                        return targetContainer
                                .getElement(
                                        DescriptionProperty.Instance);
                    }).invoke().setValue(
                            (String) ((DataHelpers.ObjectSupplier) () -> {
                                // Reads the current line item's Description. The cast to String
                                // matches DescriptionProperty.setValue.
                                ElementContainer sourceContainer = (ElementContainer) targetScope
                                        .lookup("SourceContainer");
                                if (sourceContainer == null) {
                                    throw ErrorFactory
                                            .fieldAccessInEmptyContainerError(
                                                    "Description",
                                                    "ContextObject['SourceContainer']");
                                }
                                return (String) sourceContainer
                                        .getElement(
                                                DescriptionProperty.Instance)
                                        .resolve(ruleCall, generation);
                            }).invoke(),
                            ruleCall, generation);

                    // End Member Assignments
                    if (((ElementContainer) newMemberScope.lookup("SourceContainer")) == null) {
                    }

                    // End Member Declarations
                    context.RuleEngine.processDependencies(
                            newMember, (ElementContainer) newMemberScope.lookup("NewMember"),
                            ruleCall, generation, newMemberScope);

                    // End AddCollectionMember();
                });
                // Increments Counter after the member has been added. The value is read, widened
                // to BigDecimal, increased by 1 under DECIMAL128 and narrowed with toLongExact;
                // for example, 3 becomes 4 and the next loop test sees 4.
                context.RuleEngine.runGuarded(() ->
                {
                    // SetValue();
                    NotificationHelpers.actionExecuted(context.RuleEngine.runLog,
                            DataHelpers.concat(new String[] { context.getIdentity().getName(),
                                    "/BatchLineRules/While1/SetValue1" }));
                    context
                            .getElement(CounterProperty.Instance)
                            .setValue(
                                    DataHelpers
                                            .toLongExact(DataHelpers
                                                    .longToDecimal(
                                                            (Long) context
                                                                    .getElement(
                                                                            CounterProperty.Instance)
                                                                    .resolve(
                                                                            ruleCall,
                                                                            generation))
                                                    .add(BigDecimal
                                                            .valueOf(
                                                                    1L),
                                                            MathContext.DECIMAL128)),
                                    ruleCall, generation);

                    // End SetValue();
                });
            }

            // End While(){
        });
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
        // The id is a literal, not held in a field.
        return 35;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ArrayList<ParameterDef> getRules() {
        return this.childRules;
    }

    @Override
    public String getPath() {
        return "/BatchLineRules";
    }

    @Override
    public int getKind() {
        // Returns kind 3, as ValidateLineItemRule does. The property elements in this package
        // return 0.
        return 3;
    }

    @Override
    public Object evaluate(RuleValueContext instance, RuleCallContext ruleCall, int generation) {

        // A rule set yields no value here, so evaluate always returns null.
        return null;
    }

    public void initialize() {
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
    public boolean isExecutable() {
        // Hard-coded true, unlike the flag-backed getters.
        return true;
    }

    @Override
    public boolean isTemporary() {
        // Not temporary, unlike the LineItem field elements, which return true.
        return false;
    }

    @Override
    public boolean isDeprecated() {
        return this.deprecated;
    }

    @Override
    public boolean isValid(RuleValueContext instance, RuleCallContext ruleCall, int generation) {
        // Never reports this element invalid, whatever instance is passed.
        return true;
    }

    @Override
    public void notifyChanged(RuleValueContext linkedNode, boolean isWildcard, RuleCallContext ruleCall,
            int generation) {
    }

    @Override
    public void setValue(RuleValueContext linkedNode, Object value, RuleCallContext ruleCall, int generation) {
    }

    @Override
    public void setValueConverted(RuleValueContext linkedNode, Object value, RuleCallContext ruleCall,
            int generation) {
        // Converts the value with DataHelpers.toBoolean and passes it to setValue, whose body is
        // empty, so nothing is stored.
        this.setValue(linkedNode, DataHelpers.toBoolean(value), ruleCall, generation);
    }
}
