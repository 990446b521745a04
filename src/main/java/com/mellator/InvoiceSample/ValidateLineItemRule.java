/*
 * Runs the AutoRS_ValidateLineItem rule set on one line-item container. After logging its start,
 * it tests a condition fixed at true, logs that result, and adds one to the RuleExecutionCounter
 * held by the parent invoice. The invoice is reached through the container's
 * ParentContainerProperty link. That link is resolved twice: once to find the counter element to
 * write, and once to read the counter's current value. The single shared Instance keeps no run
 * state; everything comes through the container, ruleCall and generation passed to execute.
 */
package com.mellator.InvoiceSample;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

// <summary>
// Rule set AutoRS_ValidateLineItem: increments the invoice's RuleExecutionCounter.
// </summary>
class ValidateLineItemRule implements RuleSetElement, RuleSetContainer, RuleSetMarker {

    /**
     * Private, so the only instance is the one built for Instance. initialize() is called after
     * every field has been set.
     */
    private ValidateLineItemRule() {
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
        this.index = 160;
        // Starts empty. getRules returns this list itself, so changes a caller makes to it affect
        // the shared instance.
        this.childRules = new ArrayList<ParameterDef>();
        this.name = "AutoRS_ValidateLineItem";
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
     * Created when the class is initialized and shared by every container this rule set runs on.
     */
    public static RuleSetContainer Instance = new ValidateLineItemRule();

    @Override
    public RuleValueContext createInstance(ElementContainer parent) {
        // Each container gets its own RuleInvocation, bound to this shared definition.
        return new RuleInvocation(parent, this);
    }

    @Override
    public void execute(ElementContainer context, RuleCallContext ruleCall, int generation) {
        // The log entry is the container's identity name followed by /AutoRS_ValidateLineItem.
        NotificationHelpers.ruleSetStarted(context.RuleEngine.runLog,
                DataHelpers.concat(new String[] { context.getIdentity().getName(), "/AutoRS_ValidateLineItem" }));

        context.RuleEngine.runGuarded(() ->
        {
            // If({BooleanLiteral}){
            DataHelpers.BooleanFunction fBool = (result) ->
            {
                // Records each condition result under the LanguageRule1 path and returns it
                // unchanged.
                NotificationHelpers.conditionEvaluated(context.RuleEngine.runLog,
                        DataHelpers.concat(
                                new String[] { context.getIdentity().getName(),
                                        "/AutoRS_ValidateLineItem/LanguageRule1" }),
                        result ? "True" : "False");
                return result;
            };

            // Called with the literal true, so the branch is always taken and the log always
            // records True. Passing the value through fBool is what puts that entry in the run
            // log.
            if (fBool.invoke(true))
            {
                // The action runs in its own runGuarded call, nested inside the one around the
                // whole If.
                context.RuleEngine.runGuarded(() ->
                {
                    // SetValue();
                    NotificationHelpers.actionExecuted(context.RuleEngine.runLog,
                            DataHelpers.concat(new String[] { context.getIdentity().getName(),
                                    "/AutoRS_ValidateLineItem/LanguageRule1/SetValue1" }));

                    ((DataHelpers.RecordSupplier) () -> {
                        // Target side: because it is the receiver of setValue, it runs before the
                        // new value is computed. It resolves the parent link with the caller's
                        // ruleCall, unlike BatchLineRules, which builds a new RuleCallContext, and
                        // then fetches the invoice's RuleExecutionCounter element.
                        ElementContainer parentValue = ((ElementContainer) ((DataHelpers.ObjectSupplier) () -> {
                            ElementContainer pr = (ElementContainer) context
                                    .getElement(ParentContainerProperty.Instance)
                                    .resolve(ruleCall, generation);
                            // A missing parent link raises a field-access error naming Invoice and
                            // _parentContainer before the counter is touched.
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
                                            "RuleExecutionCounter",
                                            "_parentContainer.Invoice");
                        }
                        return parentValue
                                .getElement(
                                        RuleExecutionCounterDefinition.Instance);
                    }).invoke()
                            .setValue(DataHelpers
                                    .toLongExact(DataHelpers
                                            .longToDecimal(
                                                    (Long) ((DataHelpers.ObjectSupplier) () -> {
                                                        // Value side: repeats the parent lookup and resolves
                                                        // the counter's current Long. The result is then
                                                        // widened to BigDecimal, increased by 1 under
                                                        // DECIMAL128 and narrowed with toLongExact; for
                                                        // example, 4 becomes 5. DECIMAL128 keeps 34 digits,
                                                        // so any long plus one is represented exactly before
                                                        // the narrowing.
                                                        ElementContainer parentValue = ((ElementContainer) ((DataHelpers.ObjectSupplier) () -> {
                                                            ElementContainer pr = (ElementContainer) context
                                                                    .getElement(
                                                                            ParentContainerProperty.Instance)
                                                                    .resolve(
                                                                            ruleCall,
                                                                            generation);
                                                            // Same check as on the target side, raised again
                                                            // because this lookup is independent of the first.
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
                                                                            "RuleExecutionCounter",
                                                                            "_parentContainer.Invoice");
                                                        }
                                                        // The resolved value is cast to Long before
                                                        // conversion, so the counter element must hold a
                                                        // Long.
                                                        return (Long) parentValue
                                                                .getElement(
                                                                        RuleExecutionCounterDefinition.Instance)
                                                                .resolve(ruleCall,
                                                                        generation);
                                                    }).invoke())
                                            .add(BigDecimal
                                                    .valueOf(
                                                            1L),
                                                    MathContext.DECIMAL128)),
                                    ruleCall, generation);

                    // End SetValue();
                });
            }

            // End If({BooleanLiteral}){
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
        return 32;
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
        return "/AutoRS_ValidateLineItem";
    }

    @Override
    public int getKind() {
        // Kind 3, the same as BatchLineRules. The property elements return 0.
        return 3;
    }

    @Override
    public Object evaluate(RuleValueContext instance, RuleCallContext ruleCall, int generation) {

        // Produces no value, so evaluate always returns null.
        return null;
    }

    /**
     * Empty body; the constructor calls it after every field is set.
     */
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
        // Hard-coded true rather than read from a field.
        return true;
    }

    @Override
    public boolean isTemporary() {
        // Not temporary, unlike the LineItem field elements.
        return false;
    }

    @Override
    public boolean isDeprecated() {
        return this.deprecated;
    }

    @Override
    public boolean isValid(RuleValueContext instance, RuleCallContext ruleCall, int generation) {
        // Never reports this element invalid.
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
        // Converts the value with DataHelpers.toBoolean and hands it to setValue, whose body is
        // empty, so the call stores nothing.
        this.setValue(linkedNode, DataHelpers.toBoolean(value), ruleCall, generation);
    }
}
