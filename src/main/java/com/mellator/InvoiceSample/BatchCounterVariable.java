/*
 * Defines the counter variable of the BatchRules rule set as a singleton element whose values live
 * in a FieldState for each container. setValue stores a Long in the counter field of the
 * container's native Invoice_Temp object, caches it on the target and logs the change. evaluate
 * reads the cached value back. BatchRuleSet uses this element as its loop counter. CounterVariable
 * writes the same Invoice_Temp field.
 */
package com.mellator.InvoiceSample;

class BatchCounterVariable implements RuleSetElement, RuleSetContainer {
  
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

  private String name;

  /**
   * Assigned once in the static initializer; BatchRuleSet passes it to container.getElement to
   * reach this counter's per-container state.
   */
  public static RuleSetContainer Instance;

  private BatchCounterVariable() {
    this.metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]), null, null, null);
    this.parent = null;
    this.readOnly = false;
    this.required = false;
    this.modified = false;
    this.scripted = false;
    this.tracked = true;
    this.deprecated = false;
    this.enabled = false;
    this.hidden = false;
    this.index = 111;
    this.name = "counter";

  }

  public RuleValueContext createInstance(ElementContainer context) {
    // Each container gets its own FieldState, so the counter value is held per container rather
    // than on this shared singleton.
    return new FieldState(context, this);
  }

  public Object evaluate(RuleValueContext target, RuleCallContext data, int context) {
    // Returns the value last cached through cacheValue instead of reading the Invoice_Temp field.
    return target.getValue();
  }
  public boolean isModified() {
    return this.modified;
  }
  public String getPath() {
    return "/BatchRules/counter";
  }
  public int getId() {
    return 21;
  }
  public boolean isValid(RuleValueContext target, RuleCallContext usage, int context) {
    return true;
  }
  public boolean isReadOnly() {
    return this.readOnly;
  }
  public boolean isRequired() {
    return this.required;
  }
  public void notifyChanged(RuleValueContext target, boolean directOnly, RuleCallContext account, int threadId) {
  }
  public void setValue(RuleValueContext target, Object entry, RuleCallContext usage, int thread) {
    boolean flag;
    Long data;

    data = (Long)entry;
    flag = true;
    // an unchanged value is neither stored nor traced
    if (((target.isChanged()) && (DataHelpers.longEquals(((Long)target.getValue()),data)))){
      flag=false;
    }
    else{
      flag = true;
    }
    if (flag){
      ((Invoice_Temp)target.getContext().getNativeObject()).counter = data;
      target.cacheValue(data);
      if (flag){
        // Null is logged as <NULL>; any other value is logged as its long value in decimal.
        NotificationHelpers.valueChanged(target.getContext().RuleEngine.runLog, target.getName(), (data == null ? "<NULL>" : String.valueOf(data.longValue())));
      }
    }
  }
  public void setValueConverted(RuleValueContext target, Object data, RuleCallContext account, int threadId) {
    // Converts arbitrary input with DataHelpers.toLong before the same comparison and store in
    // setValue.
    this.setValue(target, DataHelpers.toLong(data), account, threadId);
  }
  public int getKind() {
    return 3;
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
  static{
    BatchCounterVariable.Instance = new BatchCounterVariable();
  }
}
