/*
 * Declares the contract of a rule set's parent settings, covering counts, rule lookup by name or
 * index, execution and runnability checks, and container creation; the rule sets here return null
 * from getParent.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;

interface RuleSetSettings {
  int getCount(int id);

  ArrayList<RuleSetContainer> getRulesAt(int index);

  boolean isEmpty();

  Object getResult();

  Iterable<String> getNames();

  void initializeContainer(ElementContainer context);

  void execute(ElementContainer context, RuleCallContext target, int thread);

  boolean hasChildren();

  RuleSetMarker getExecutable();

  boolean isActive();

  boolean isDirty();

  Object getData();

  Iterable<RuleSetContainer> getRules();

  ExecutionStep getTypeInfo();

  boolean isRunnable(ElementContainer container, RuleCallContext target, int thread);

  RuleSetContainer getRule(String data);

  void setRuleValue(ElementContainer context, boolean data, RuleCallContext target, int thread);

  TargetNamed createContainerInstance(ElementContainer context);
}
