/*
 * Declares the element contract that rule sets and variables implement: identity and path getters,
 * flags, and evaluate, setValue and setValueConverted, which act on a per-container
 * RuleValueContext made by createInstance.
 */
package com.mellator.InvoiceSample;

interface RuleSetContainer {
  RuleValueContext createInstance(ElementContainer context);

  int getId();

  Object evaluate(RuleValueContext target, RuleCallContext context, int thread); 

  boolean isRequired();

  boolean isTemporary();

  void setValueConverted(RuleValueContext target, Object data, RuleCallContext account, int threadId);

  RuleSetSettings getParent();

  boolean isReadOnly();

  void setValue(RuleValueContext target, Object data, RuleCallContext account, int threadId);

  boolean isDeprecated();

  String getPath();

  void notifyChanged(RuleValueContext target, boolean directOnly, RuleCallContext account, int threadId);

  boolean isModified();

  boolean isValid(RuleValueContext target, RuleCallContext usage, int context);

  boolean isHidden();

  int getKind();
}
