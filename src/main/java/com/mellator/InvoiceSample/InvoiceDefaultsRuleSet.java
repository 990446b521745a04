/*
 * Defines the _defaultsRuleset singleton, whose execute assigns one value to the CustIdAccessor
 * element of the container. The value comes from passing an empty string through
 * DataHelpers.stringToDecimalNullable and decimalToLong. It is written with assignValue rather
 * than setValue. Unlike the other rule sets here, it reports isExecutable as false, returns kind
 * 0, builds its metadata with null attributes and logs no start event.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;

class InvoiceDefaultsRuleSet implements RuleSetElement, RuleSetContainer, RuleSetMarker {
  
  private AuthoringMetadata metadata;

  public AuthoringMetadata getAuthoringMetadata() {
    return this.metadata;
  }

  private RuleSetSettings parent;

  public RuleSetSettings getParent() {
    return this.parent;
  }

  private boolean readOnly;

  private boolean required;

  private boolean modified;

  private boolean scripted;

  private boolean tracked;

  private boolean deprecated;

  private boolean enabled;

  private boolean hidden;

  private int index;

  private ArrayList<ParameterDef> children;

  private String name;

  public static RuleSetContainer Instance;

  private InvoiceDefaultsRuleSet() {
    // All four metadata arguments are null, whereas the other rule sets pass an empty attribute
    // dictionary first.
    this.metadata = new AuthoringMetadata(null, null, null, null);
    this.parent = null;
    this.readOnly = false;
    this.required = false;
    this.modified = false;
    this.scripted = true;
    this.tracked = false;
    this.deprecated = false;
    this.enabled = true;
    this.hidden = false;
    this.index = 45;
    this.children = new ArrayList<ParameterDef>();
    this.name = "_defaultsRuleset";

    this.initialize();
  }

  public RuleValueContext createInstance(ElementContainer context) {
    // Wrapped in a RuleInvocation like the other rule sets; that invocation's getPriority reports
    // getKind, which is 0 here.
    return new RuleInvocation(context, this);
  }

  public Object evaluate(RuleValueContext target, RuleCallContext context, int thread) {
    return null;
  }
  public void initialize(){
  }
  public boolean isModified() {
    return this.modified;
  }
  public int getId() {
    return 8;
  }
  public boolean isValid(RuleValueContext target, RuleCallContext context, int thread) {
    return true;
  }
  public boolean isReadOnly() {
    return this.readOnly;
  }
  public boolean isRequired() {
    return this.required;
  }
  public void notifyChanged(RuleValueContext target, boolean enabled, RuleCallContext context, int thread) {
  }
  public void setValue(RuleValueContext target, Object data, RuleCallContext context, int thread) {
  }
  public void setValueConverted(RuleValueContext target, Object data, RuleCallContext context, int thread) {
    this.setValue(target, DataHelpers.toBoolean(data), context, thread);
  }
  public int getKind() {
    return 0;
  }
  public boolean isTemporary() {
    return false;
  }
  public int getIndex() {
    return this.index;
  }
  public boolean isHidden() {
    return this.hidden;
  }
  public boolean isDeprecated() {
    return this.deprecated;
  }
  public String getName() {
    return this.name;
  }
  public ArrayList<ParameterDef> getRules() {
    return this.children;
  }
  public String getPath() {
    return "/_defaultsRuleset";
  }

  static{
    InvoiceDefaultsRuleSet.Instance = new InvoiceDefaultsRuleSet();
  }
  public boolean isExecutable() {
    // Returns false, yet RuleInvocation.execute calls execute below without checking this flag, so
    // the assignment still runs through that path.
    return false;
  }
  public void execute(ElementContainer container, RuleCallContext callContext, int threadId) {

    container.RuleEngine.runGuarded(() -> {
        // Only this one assignment runs, inside runGuarded, and no action or start event is
        // written to the run log.
        container.getElement(CustIdAccessor.Instance).assignValue(DataHelpers.decimalToLong(DataHelpers.stringToDecimalNullable("")), callContext, threadId);
    });
  }
}
