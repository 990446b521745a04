/*
 * Declares the per-container state of one element: its cached value and change flags, its name and
 * path, and the setValue, assignValue and cacheValue writes; RuleInvocation implements it for rule
 * sets.
 */
package com.mellator.InvoiceSample;

interface RuleValueContext {
  Object getValue();

  ElementContainer getContext();

  boolean isChanged();

  Object resolve(RuleCallContext target, int thread);

  boolean isLoaded();

  boolean isAssignable();

  boolean isDeprecatedInstance();

  String getName();

  void markChanged(boolean value, RuleCallContext target, int thread);

  boolean isVisible();

  String getRelativePath();

  boolean isTemporaryInstance();

  boolean isExecuted();

  boolean assignValue(Object value, RuleCallContext context, int thread);

  RuleSetContainer getRuleSet();

  void cacheValue(Object entry);

  String getElementName();

  void setValue(Object value, RuleCallContext target, int thread);

  void setValueConverted(Object value, RuleCallContext target, int thread);

  boolean isEnabledInstance();
}
