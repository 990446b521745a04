/*
 * Marks executable rule sets: run on a container, list child rules.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;

interface RuleSetMarker {
  boolean isExecutable();

  void execute(ElementContainer context, RuleCallContext target, int thread);

  ArrayList<ParameterDef> getRules();
}
