/*
 * Defines the rule set that seeds default values on a rule object. Its execute method gives the
 * product id and the quantity element a value made by parsing an empty string as a decimal and
 * converting that to long, with each assignment run through the engine's guarded runner. It has no
 * rules of its own and evaluates to null, and writes to it are discarded. Every other setting is a
 * fixed flag.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;

class DefaultsRuleSet implements RuleSetElement, RuleSetContainer, RuleSetMarker {
    private AuthoringMetadata metadata = new AuthoringMetadata(null, null, null, null);
    private RuleSetSettings parent = null;
    private boolean readOnly = false;
    private boolean modified = false;
    private boolean required = false;
    private boolean scripted = true;
    private boolean tracked = false;
    private boolean deprecated = false;
    private boolean enabled = true;
    private boolean hidden = false;
    private int index = 151;
    /**
     * Rule list handed out by getRules; it stays empty because initialize adds nothing.
     */
    private ArrayList<ParameterDef> entries = new ArrayList<>();
    private String name = "_defaultsRuleset";
    /**
     * Singleton; the private constructor calls initialize, which has no body.
     */
    public static RuleSetContainer Instance = new DefaultsRuleSet();
    private DefaultsRuleSet() {
        initialize();
    }


    @Override
    public RuleValueContext createInstance(ElementContainer ruleObject) {
        // Each rule object gets a RuleInvocation bound to this shared definition.
        return new RuleInvocation(ruleObject, this);
    }

    @Override
    public void execute(ElementContainer ruleObject, RuleCallContext callContext, int depth) {
        // Each assignment is wrapped in its own runGuarded call, product id before quantity, and
        // the call context and depth are passed through unchanged.
        ruleObject.RuleEngine.runGuarded(() -> ruleObject.getElement(ProductIdProperty.Instance).assignValue(DataHelpers.decimalToLong(DataHelpers.stringToDecimalNullable("")), callContext, depth));
        ruleObject.RuleEngine.runGuarded(() -> ruleObject.getElement(QuantityProperty.Instance).assignValue(DataHelpers.decimalToLong(DataHelpers.stringToDecimalNullable("")), callContext, depth));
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
        return 27;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public ArrayList<ParameterDef> getRules() {
        return this.entries;
    }

    @Override
    public String getPath() {
        return "/_defaultsRuleset";
    }

    @Override
    public int getKind() {
        return 0;
    }

    @Override
    public Object evaluate(RuleValueContext valueContext, RuleCallContext callContext, int depth) {
        // The rule set holds no value of its own, so evaluation yields null.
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
        return false;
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

    /**
     * Discards the value; nothing is stored or logged.
     */
    @Override
    public void setValue(RuleValueContext valueContext, Object value, RuleCallContext callContext, int depth) {
    }

    @Override
    public void setValueConverted(RuleValueContext valueContext, Object value, RuleCallContext callContext, int depth) {

        // Converts the input to boolean before handing it to setValue, which then discards it.
        this.setValue(valueContext, DataHelpers.toBoolean(value), callContext, depth);
    }
}
