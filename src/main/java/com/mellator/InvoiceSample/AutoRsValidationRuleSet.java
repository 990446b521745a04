/*
 * Defines the AutoRS_Validation rule set as a singleton whose execute method drives a counted loop
 * over the invoice's line items. It sets the CounterVariable element to 1. While the counter is at
 * most 800, it posts an informational notification, runs ValidateLineItemRule on a line item
 * chosen from the counter, and adds 1 to the counter. Each step is handed to RuleEngine.runGuarded
 * on its own. Rule set, condition and action events are written to RuleEngine.runLog under paths
 * built from the container's identity name. The engine reaches this set through createInstance,
 * whose RuleInvocation calls back into execute.
 */
package com.mellator.InvoiceSample;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;

class AutoRsValidationRuleSet implements RuleSetElement, RuleSetContainer, RuleSetMarker {
  
  /**
   * Built in the constructor from an empty attribute array; getAuthoringMetadata hands out this
   * same object on every call.
   */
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
   * Created empty and returned by reference from getRules, so a change made by one caller is seen
   * by every later caller of this singleton.
   */
  private ArrayList<ParameterDef> children;

  private String name;

  /**
   * Assigned once by the static initializer; because the constructor is private, this field is the
   * only way other code reaches the rule set.
   */
  public static RuleSetContainer Instance;

  private AutoRsValidationRuleSet() {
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
    this.index = 57;
    this.children = new ArrayList<ParameterDef>();
    this.name = "AutoRS_Validation";

    this.initialize();
  }

  /**
   * Returns a RuleInvocation bound to the given container; the cast to RuleSetMarker inside it
   * succeeds because this class implements that interface, and its execute passes the container
   * back into execute here.
   */
  public RuleValueContext createInstance(ElementContainer context) {
    return new RuleInvocation(context, this);
  }

  /**
   * A rule set carries no value of its own, so evaluate yields null and setValue discards what it
   * is given.
   */
  public Object evaluate(RuleValueContext target, RuleCallContext context, int thread) {
    return null;
  }
  public void initialize(){
  }
  public boolean isModified() {
    return this.modified;
  }
  public int getId() {
    return 14;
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
    // Converts the incoming data with DataHelpers.toBoolean and passes it to setValue, which
    // ignores it.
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
    return "/AutoRS_Validation";
  }

  static{
    AutoRsValidationRuleSet.Instance = new AutoRsValidationRuleSet();
  }
  public boolean isExecutable() {
    return true;
  }
  public void execute(ElementContainer container, RuleCallContext callContext, int threadId) {
    // Logs the start of the rule set under the container's name joined with /AutoRS_Validation
    // before any step runs.
    NotificationHelpers.ruleSetStarted(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/AutoRS_Validation"}));

    container.RuleEngine.runGuarded(() -> {
        // Resets the counter to 1 at the start of each run; if every increment succeeds, counter
        // values 1 through 800 give 800 passes and the check fails at 801.
        container.getElement(CounterVariable.Instance).setValue(1L, callContext, threadId);
    });

    container.RuleEngine.runGuarded(() -> {
        // the condition result is traced before it is returned to the loop
        while(((DataHelpers.BooleanFunction) result -> {
          // Traces every evaluation, including the final False that ends the loop, then returns
          // the result unchanged to the while condition.
          NotificationHelpers.conditionEvaluated(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/AutoRS_Validation/While1"}), result ? "True" : "False");
          return result;
        }).invoke(DataHelpers.longToDecimal((Long)container.getElement(CounterVariable.Instance).resolve(callContext, threadId)).compareTo(BigDecimal.valueOf(800L)) <= 0)){
          container.RuleEngine.runGuarded(() -> {
            NotificationHelpers.actionExecuted(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/AutoRS_Validation/While1/FireNotification3"}));
            // The notification message is the counter mod the LineItems count, as text; with 3
            // line items, counters 1, 2, 3, 4 give messages 1, 2, 0, 1.
            container.RuleEngine.tracker.setNotification(DataHelpers.concat(new String[]{container.getIdentity().getName(), "/AutoRS_Validation/While1/FireNotification3"}), "FireNotification3", "Informational", DataHelpers.remainder(DataHelpers.longToDecimal((Long)container.getElement(CounterVariable.Instance).resolve(callContext, threadId)), BigDecimal.valueOf(((CollectionMemberCreator)container.getElement(LineItemsAccessor.Instance).resolve(callContext, threadId)).size())).toString(), null);
          });

          container.RuleEngine.runGuarded(() -> {
            NotificationHelpers.actionExecuted(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/AutoRS_Validation/While1/ExecuteRuleSet1"}));
            // Resolves the chosen line item, takes its ValidateLineItemRule element as a
            // RuleInvocation, and hands that to RuleEngine.runSafely.
            RuleInvocation invoke = (RuleInvocation) ((DataHelpers.RecordSupplier) () -> {
              // resolves the collection member at the index, creating it when it does not exist yet
              ElementContainer member = ((DataHelpers.ContextFactory) (collection, idx, allowMissing) -> {
                // Null comes back only for an allowed-missing request at index -1; this call
                // passes allowMissing as false.
                if (allowMissing && idx == -1){
                  return null;
                }
                CollectionMemberCreator c = (CollectionMemberCreator) ((CollectionContainer)collection).resolve(callContext, threadId);
                // An index at or past the current size makes the collection create that member
                // first, with a copy of the call context, before memberAt resolves it.
                if (idx >= c.size()){
                    c.createMember((CollectionContainer)collection, idx, callContext.copy(), threadId);
                }
                return (ElementContainer) c.memberAt(idx).resolve(callContext, threadId);
              }).invoke(container.getElement(LineItemsAccessor.Instance), Math.subtractExact(DataHelpers.toIntExact(DataHelpers.maxOf(new BigDecimal[]{BigDecimal.valueOf(1L), DataHelpers.remainder(DataHelpers.longToDecimal((Long)container.getElement(CounterVariable.Instance).resolve(callContext, threadId)), BigDecimal.valueOf(((CollectionMemberCreator)container.getElement(LineItemsAccessor.Instance).resolve(callContext, threadId)).size()))})), 1), false);
              if (member == null){
                // A null member raises a field-access-in-empty-container error that names the
                // target rule and the index expression.
                throw ErrorFactory.fieldAccessInEmptyContainerError("AutoRS_ValidateLineItem", "LineItems(Largest(1,Mod(counter,Count(_GetCollectionMembers(LineItems)))))");
              }
              return member.getElement(ValidateLineItemRule.Instance);
            }).invoke();
            container.RuleEngine.runSafely(invoke, callContext, threadId);
          });

          container.RuleEngine.runGuarded(() -> {
            NotificationHelpers.actionExecuted(container.RuleEngine.runLog, DataHelpers.concat(new String[]{container.getIdentity().getName(), "/AutoRS_Validation/While1/SetValue2"}));
            // Adds 1 in DECIMAL128 and converts back with toLongExact; once the counter passes
            // 800, the next condition check ends the loop.
            container.getElement(CounterVariable.Instance).setValue(DataHelpers.toLongExact(DataHelpers.longToDecimal((Long)container.getElement(CounterVariable.Instance).resolve(callContext, threadId)).add(BigDecimal.valueOf(1L), MathContext.DECIMAL128)), callContext, threadId);
          });
        }
      }
    );
  }
}
