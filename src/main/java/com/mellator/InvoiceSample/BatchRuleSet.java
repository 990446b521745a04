/*
 * Defines the BatchRules rule set singleton, whose execute walks the LineItems collection from the
 * last member to the first and runs BatchLineRulesRule on each one. It sets BatchCounterVariable
 * to 1 and then overwrites it with the LineItems count. While the counter is above 0, it runs the
 * member at counter minus 1 and then subtracts 1 from the counter. Each step goes through
 * RuleEngine.runGuarded on its own. Events are logged to RuleEngine.runLog under the container's
 * name joined with /BatchRules paths.
 */
package com.mellator.InvoiceSample;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

class BatchRuleSet implements RuleSetElement, RuleSetContainer, RuleSetMarker {
  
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

  /**
   * Created empty and returned by reference from getRules, so callers share and can change this
   * one list.
   */
  private ArrayList<ParameterDef> children;

  private String name;

  /**
   * Assigned once by the static initializer; the engine wraps it through createInstance into a
   * RuleInvocation that calls execute.
   */
  public static RuleSetContainer Instance;

  private BatchRuleSet() {
    this.metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]), null, null, null);
    this.parent = null;
    this.readOnly = false;
    this.required = false;
    this.modified = false;
    this.scripted = true;
    this.tracked = false;
    this.deprecated = false;
    this.enabled = true;
    this.hidden = false;
    this.index = 109;
    this.children = new ArrayList<ParameterDef>();
    this.name = "BatchRules";

    this.initialize();
  }

  public RuleValueContext createInstance(ElementContainer context) {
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
    return 20;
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
  public ArrayList<ParameterDef> getRules() {
    return this.children;
  }
  public String getPath() {
    return "/BatchRules";
  }

  static{
    BatchRuleSet.Instance = new BatchRuleSet();
  }
  public boolean isExecutable() {
    return true;
  }
  public void execute(ElementContainer container, RuleCallContext callContext, int threadId) {
    // Logs the start of the rule set under the container's name joined with /BatchRules before the
    // counter is touched.
    NotificationHelpers.ruleSetStarted(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/BatchRules"}));

    container.RuleEngine.runGuarded(() -> {
        // Sets the counter to 1 without logging an action; the next step replaces this value with
        // the count.
        container.getElement(BatchCounterVariable.Instance).setValue(1L, callContext, threadId);
    });

    container.RuleEngine.runGuarded(() -> {
        NotificationHelpers.actionExecuted(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/BatchRules/SetValue1"}));
        // Sets the counter to the LineItems count so the loop starts at the last member; an empty
        // collection gives 0 and the loop body never runs.
        container.getElement(BatchCounterVariable.Instance).setValue((long) ((CollectionMemberCreator)container.getElement(LineItemsAccessor.Instance).resolve(callContext, threadId)).size(), callContext, threadId);
    });

    container.RuleEngine.runGuarded(() -> {
        // the condition result is traced before it is returned to the loop
        while(((DataHelpers.BooleanFunction) result -> {
          // Traces every evaluation, including the final False, then returns the result unchanged
          // to the while condition.
          NotificationHelpers.conditionEvaluated(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/BatchRules/While1"}), result ? "True" : "False");
          return result;
        }).invoke(DataHelpers.longToDecimal((Long)container.getElement(BatchCounterVariable.Instance).resolve(callContext, threadId)).compareTo(BigDecimal.valueOf(0L)) > 0)){
          container.RuleEngine.runGuarded(() -> {
            NotificationHelpers.actionExecuted(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/BatchRules/While1/ExecuteRuleSet1"}));
            // Resolves the line item for the current counter, takes its BatchLineRulesRule element
            // as a RuleInvocation, and runs it through RuleEngine.runSafely.
            RuleInvocation invoke = (RuleInvocation) ((DataHelpers.RecordSupplier) () -> {
              // resolves the collection member at the index, creating it when it does not exist yet
              ElementContainer member = ((DataHelpers.ContextFactory) (collection, idx, allowMissing) -> {
                if (allowMissing && idx == -1){
                  return null;
                }
                CollectionMemberCreator c = (CollectionMemberCreator) ((CollectionContainer)collection).resolve(callContext, threadId);
                // An index at or past the current size makes the collection create that member
                // first, with a copy of the call context.
                if (idx >= c.size()){
                    c.createMember((CollectionContainer)collection, idx, callContext.copy(), threadId);
                }
                return (ElementContainer) c.memberAt(idx).resolve(callContext, threadId);
              }).invoke(container.getElement(LineItemsAccessor.Instance), Math.subtractExact(DataHelpers.longToInt((Long)container.getElement(BatchCounterVariable.Instance).resolve(callContext, threadId)), 1), false);
              if (member == null){
                // A null member raises a field-access-in-empty-container error naming
                // BatchLineRules and the LineItems(counter) expression.
                throw ErrorFactory.fieldAccessInEmptyContainerError("BatchLineRules", "LineItems(counter)");
              }
              return member.getElement(BatchLineRulesRule.Instance);
            }).invoke();
            container.RuleEngine.runSafely(invoke, callContext, threadId);
          });

          container.RuleEngine.runGuarded(() -> {
            NotificationHelpers.actionExecuted(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/BatchRules/While1/SetValue2"}));
            // Subtracts 1 in DECIMAL128 and converts back with toLongExact; reaching 0 makes the
            // next condition check end the loop.
            container.getElement(BatchCounterVariable.Instance).setValue(DataHelpers.toLongExact(DataHelpers.longToDecimal((Long)container.getElement(BatchCounterVariable.Instance).resolve(callContext, threadId)).subtract(BigDecimal.valueOf(1L), MathContext.DECIMAL128)), callContext, threadId);
          });
        }
      }
    );
  }
}
