/*
 * Binds a rule set singleton to one ElementContainer so the engine can schedule and run it as an
 * element that holds no value. execute forwards the stored container and the caller's context to
 * the wrapped set's execute. The scheduling getters read kind, id and path from the set. setValue
 * and setValueConverted throw, while the other mutators do nothing.
 */
package com.mellator.InvoiceSample;

class RuleInvocation implements RuleValueContext, ScheduledItem {
  private ElementContainer context;

  private RuleSetMarker wrapped;

  private ItemGroup group;

  public ItemGroup getGroup() {
    return this.group;
  }

  public void setGroup(ItemGroup value) {
    this.group = value;
  }

  public RuleInvocation(ElementContainer context, RuleSetContainer data) {
    this.context = context;
    // The cast requires the rule set to implement RuleSetMarker; the three rule sets here do,
    // while the variables create FieldState instances instead.
    this.wrapped = (RuleSetMarker) data;
  }

  public void execute(RuleCallContext context, int thread) {
    // The container stored at construction is passed on, not the call context, which goes as the
    // second argument.
    this.wrapped.execute(this.context, context, thread);
  }
  public Object getValue() {
      return null;
  }
  public void setValue(Object value, RuleCallContext directOnly, int threadId){
      throw ErrorFactory.setRuleSetUnsupportedError();
  }
  public void setValueConverted(Object value, RuleCallContext directOnly, int threadId){
      throw ErrorFactory.setRuleSetUnsupportedError();
  }
  public void markChanged(boolean isModified, RuleCallContext context, int depth){
  }
  public void cacheValue(Object value){
  }
  /**
   * Reports false and stores nothing, so an assignment aimed at a rule set has no effect.
   */
  public boolean assignValue(Object value, RuleCallContext context, int depth){
      return false;
  }
  public boolean isExecuted() { return false; }
  public boolean isChanged() { return false; }
  public boolean isLoaded() { return false; }
  public boolean isEnabledInstance() { return false; }
  public boolean isTemporaryInstance() { return false; }
  public boolean isDeprecatedInstance() { return false; }
  public boolean isAssignable() { return true; }
  public boolean isVisible() { return false; }
  public String getRelativePath() {
    return ((RuleSetContainer) this.wrapped).getPath();
  }
  public String getName() {
    // Builds the full path from the container identity name followed by the rule set path, such as
    // /BatchRules; resolve returns the same string.
    return DataHelpers.concat(new String[]{this.context.getIdentity().getName(), this.getRelativePath()});
  }
  public ElementContainer getContext() {
    return this.context;
  }
  public int getSequence() {
    return this.context.getSequence();
  }
  public int getPriority() {
    // Priority comes from the set's getKind and the group key from its getId, so every BatchRules
    // invocation shares group key 20.
    return ((RuleSetContainer) this.wrapped).getKind();
  }
  public int getGroupKey() {
    return ((RuleSetContainer) this.wrapped).getId();
  }
  public String getElementName() {
    return ((RuleSetElement) this.wrapped).getName();
  }
  public RuleSetContainer getRuleSet() {
    return (RuleSetContainer) this.wrapped;
  }
  public Object resolve(RuleCallContext usage, int thread) {
    return DataHelpers.concat(new String[]{this.context.getIdentity().getName(), this.getRelativePath()});
  }
}
