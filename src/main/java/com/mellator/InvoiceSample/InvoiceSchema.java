/*
 * Holds the members of the Invoice rule set in a map keyed by name and serves them through the
 * RuleSetElement and RuleSetSettings lookups. The shared Instance is built when the class
 * initialises, and its private constructor fills the map; getRule, getNames and getRules then only
 * read it. getResult and getData return a new Invoice or Invoice_Temp on every call, and
 * getExecutable returns the InvoiceDefaultsRuleSet stored during registration. Most other settings
 * are fixed fields or constants.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.HashMap;

class InvoiceSchema implements RuleSetElement, RuleSetSettings {
        /**
         * Holds an empty attribute dictionary with null for the remaining parts, and
         * getAuthoringMetadata returns it as is.
         */
        private AuthoringMetadata metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[]{}), null, null, null);
      private RuleSetMarker executable = null;
      private boolean dirty = true;
      private boolean childrenPresent = false;
      private boolean active = false;
      private boolean empty = false;
      private int index = 22;
      private String name = "Invoice";
      
      /**
       * Created when the class initialises; the private constructor stops code outside this class
       * from building another.
       */
      public static RuleSetSettings Instance = new InvoiceSchema();
      
      /**
       * Package-visible and mutable, so any entry put here shows up in getRule, getNames and
       * getRules.
       */
      HashMap<String, RuleSetContainer> fields = new HashMap<>();
      
      private InvoiceSchema(){ 
        this.registerFields(); 
      }
      
      /**
       * Keys are the names getRule looks up. They sit in a HashMap, so getNames and getRules do
       * not follow registration order. Both rule sets have a variable named counter, so the
       * AutoRS_Validation one is keyed by its path.
       */
      public void registerFields() {
        fields.put("CustID", CustIdAccessor.Instance);
        fields.put("LineItems", LineItemsAccessor.Instance);
        fields.put("Field1", Field1Definition.Instance);
        fields.put("Field3", Field3Definition.Instance);
        fields.put("RuleExecutionCounter", RuleExecutionCounterDefinition.Instance);
        fields.put("/AutoRS_Validation/counter", CounterVariable.Instance);
        fields.put("AutoRS_Validation", AutoRsValidationRuleSet.Instance);
        fields.put("counter", BatchCounterVariable.Instance);
        fields.put("BatchRules", BatchRuleSet.Instance);
        // The cast happens at registration, so an Instance of the wrong type fails as soon as the
        // schema is built.
        executable = (RuleSetMarker)InvoiceDefaultsRuleSet.Instance;
      }

    @Override
    public void initializeContainer(ElementContainer ctx) {
    }

    @Override
    public boolean isActive() {
        // active is never changed here, so this is always false.
        return active;
    }

    @Override
    public Object getResult() {
        return new Invoice();
    }

    @Override
    public Object getData() {
        return new Invoice_Temp();
    }

    @Override
    public TargetNamed createContainerInstance(ElementContainer ctx) {
        return new ContainerIdentity(ctx);
    }

    @Override
    public void execute(final ElementContainer ctx, final RuleCallContext caller, int flags) {
        // The action body is empty, so running the schema does nothing beyond what runGuarded
        // itself does.
        ctx.RuleEngine.runGuarded(new DataHelpers.VoidAction(){

                @Override
                public void invoke() {
                    
                }
            });
    }

    @Override
    public AuthoringMetadata getAuthoringMetadata() {
        return metadata;
    }

    @Override
    public RuleSetMarker getExecutable() {
        return executable;
    }

    @Override
    public RuleSetContainer getRule(String name) {
        return fields.get(name);
    }

    @Override
    public Iterable<String> getNames() {
        // keySet and values are live views of the HashMap rather than copies.
        return fields.keySet();
    }

    @Override
    public Iterable<RuleSetContainer> getRules() {
        return fields.values();
    }

    @Override
    public int getIndex() {
        return index;
    }

    @Override
    public ArrayList<RuleSetContainer> getRulesAt(int index) {
        // Returns a new empty list on every call, whatever index is passed.
        return new ArrayList<>();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getCount(int flags) {
        // Always 6; flags is not read.
        return 6;
    }

    @Override
    public ExecutionStep getTypeInfo() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return empty;
    }

    @Override
    public boolean isDirty() {
        // dirty is never changed here, so this is always true.
        return dirty;
    }

    @Override
    public boolean hasChildren() {
        return childrenPresent;
    }

    @Override
    public boolean isRunnable(ElementContainer ctx, RuleCallContext caller, int flags) {
        return true;
    }

    @Override
    public void setRuleValue(ElementContainer ctx, boolean result, RuleCallContext caller, int flags) {
        
    }
    
     
}
