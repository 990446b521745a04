/*
 * Runs one rule set of an element as an explicit call. Execute checks the arguments against the
 * rule set's rules and writes each into the element's matching parameter instance. It then
 * enqueues the rule set, runs one engine cycle, and returns the cycle's log, or throws if the log
 * holds errors. GetParameterValue reads a parameter back: when the value is null and the parameter
 * is nullable, it fills in a newly created element, and it wraps hidden parameters in an Entity.
 */
package com.mellator.InvoiceSample;

class RuleInvoker{
    /* Private Fields */
    private RuleInvocation ruleRef;
    private ElementContainer element;

    /* Public Methods */
    public RuleInvoker(ElementContainer elem, RuleSetMarker targetRuleSet){
        this.element = elem;
        // The rule-set instance is fetched once here, so every Execute call on this invoker runs
        // the same instance.
        ruleRef = (RuleInvocation)elem.getElement((RuleSetContainer)targetRuleSet);
    }
    public RuleExecutionLog Execute(Object[] parameters){
        // A null array is rejected before anything is written; an empty array is valid only for a
        // rule set with no rules.
        if(parameters == null) throw ErrorFactory.argumentNullError("args");
        // Only rule sets marked executable can be invoked.
        if(!((RuleSetMarker)this.ruleRef.getRuleSet()).isExecutable()) throw ErrorFactory.nonExplicitRuleSetError(((RuleSetElement)this.ruleRef.getRuleSet()).getName());
        // Arguments are positional. Example: a rule set with 3 rules called with 2 arguments fails
        // with the counts "2" and "3".
        if(parameters.length != ((RuleSetMarker)this.ruleRef.getRuleSet()).getRules().size()) throw ErrorFactory.rulesetParameterCountMismatchError(String.valueOf(parameters.length), String.valueOf(((RuleSetMarker)this.ruleRef.getRuleSet()).getRules().size()));
        for(int i = 0; i < ((RuleSetMarker)this.ruleRef.getRuleSet()).getRules().size(); i++){
            RuleValueContext parameter = this.element.getElement((RuleSetContainer) ((RuleSetMarker)this.ruleRef.getRuleSet()).getRules().get(i));
            Object argument = parameters[i];
            // For a hidden parameter, a non-null argument must be an Entity; its element is
            // unwrapped and set directly, and any other type throws ClassCastException.
            if(((RuleSetContainer) ((RuleSetMarker)this.ruleRef.getRuleSet()).getRules().get(i)).isHidden()){
                if(argument == null){
                    // A null argument for a nullable hidden parameter is replaced by an element
                    // created and executed from the host definition of the same name. For a
                    // non-nullable one it stays null.
                    if(((ParameterDef) ((RuleSetMarker)this.ruleRef.getRuleSet()).getRules().get(i)).isNullable()){
                        ParameterDef paramDef = (ParameterDef) ((RuleSetMarker)this.ruleRef.getRuleSet()).getRules().get(i);
                        RuleSetSettings entity = this.element.RuleEngine.host.findElement(paramDef.getName());
                        argument = this.element.RuleEngine.getOrCreateElement(entity, null, true, 1);
                    }else{
                        argument = null;
                    }
                    parameter.setValueConverted(argument, this.element.RuleEngine.rootContext, this.element.RuleEngine.currentLevel);
                }else{
                    parameter.setValue(((Entity)parameters[i]).getElement(), this.element.RuleEngine.rootContext, this.element.RuleEngine.currentLevel);
                }
            }else{
                // Visible parameters get the raw argument through setValueConverted.
                parameter.setValueConverted(argument, this.element.RuleEngine.rootContext, this.element.RuleEngine.currentLevel);
            }
        }
        // Every argument is set before the rule set is enqueued and the cycle starts, so the run
        // sees the new values.
        this.element.RuleEngine.queue.enqueue(this.ruleRef);
        // Limit and engine-halt errors escape executeCycle as thrown exceptions; only errors
        // recorded in the log become an ExecutionException here.
        this.element.RuleEngine.executeCycle();
        // Read after the cycle, because executeCycle replaces the engine's log.
        RuleExecutionLog runLog = this.element.RuleEngine.runLog;
        if(runLog.HasErrors){
            throw new ExecutionException(runLog);
        }else{
            return runLog;
        }
    }
    public ElementContainer getElement(){ return this.element; }
    public String getName(){
        return this.element.getIdentity().getName();
    }
    public String getPath() {
        return ((RuleSetElement)this.element.getDefinition()).getName();
    }
    public Object GetParameterValue(String parameterAlias){
        // The alias is looked up on the element's own definition, and an unknown alias throws.
        ParameterDef parameterDefinition = (ParameterDef) this.element.getDefinition().getRule(parameterAlias);
        if(parameterDefinition == null) throw ErrorFactory.rulesetParameterNotFoundError(parameterAlias);
        RuleValueContext parameterInstance = this.element.getElement((RuleSetContainer) parameterDefinition);
        Object parameterValue = parameterInstance.resolve(this.element.RuleEngine.rootContext, this.element.RuleEngine.currentLevel);
        if(parameterValue == null){
            // Same fill rule as Execute. Because a null id skips the registry lookup, each such
            // call creates, executes and schedules another element.
            parameterValue = parameterDefinition.isNullable() ? this.element.RuleEngine.getOrCreateElement(this.element.RuleEngine.host.findElement(parameterDefinition.getName()), null, true, 1) : null;
        }
        // Hidden parameters come back wrapped in an Entity, matching how Execute unwraps them.
        if(((RuleSetContainer)parameterDefinition).isHidden()){
            return new Entity((ElementContainer)parameterValue);
        }
        return parameterValue;
}
}
