/*
 * Runs rule evaluation cycles over cached element instances and records the outcome in a run log.
 * getOrCreateElement creates or reuses elements, registering and scheduling each new one on the
 * queue. executeCycle runs the queue; on cycles after the first it first re-schedules every cached
 * element and clears the notifications and reasons left from the previous cycle. Each rule runs
 * through runSafely or runGuarded, which call checkLimits to enforce a step cap and a time limit
 * and pass failures to handleError, which records, rethrows or suppresses them. reset clears the
 * caches, the instance and step counters, and the cycle timestamps.
 */
package com.mellator.InvoiceSample;

import java.math.BigDecimal;
import java.math.MathContext;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;

class RuleEngine {
    public RuleEngine(SampleSchema host){
        this.host = host;
        // With no host, metadata stays null instead of failing on the call.
        this.metadata = host == null ? null : host.getAuthoringMetadata();
    }

    /* Private Fields. */
    private ElementCache cacheEntries = new ElementCache();
    /**
     * Registry of element instances: getOrCreateElement looks elements up here, and executeCycle
     * and getActiveElements walk it.
     */
    private NodeRegistry instanceCache = new NodeRegistry();
    /**
     * UNSET_DATE means no cycle has started; checkLimits applies the timeout only once cycleStart
     * is after it.
     */
    private LocalDateTime cycleStart = VersionDates.UNSET_DATE;
    private LocalDateTime cycleNow = VersionDates.UNSET_DATE;
    /**
     * Incremented before each new ElementContainer is built, so the first instance gets 1; reset
     * sets it back to 0.
     */
    private int instanceCount = 0;
    private int idCounter = 0;
    /**
     * Counts executeCycle calls with overflow checking. reset leaves it unchanged, so after a
     * reset later cycles still take the re-schedule path.
     */
    private int cycleCount = 0;
    /**
     * Counts the limit checks made while not idle. It grows across cycles until reset, and passing
     * 100000 throws.
     */
    private long stepCount = 0;

    RuleQueue queue = new RuleQueue(this);
    AuthoringMetadata metadata;
    TableLookupService resolver = new TableLookupService(this);
    RuleCallContext rootContext = new RuleCallContext(this, 0);
    NotificationManager tracker = new NotificationManager(this);
    SampleSchema host;
    RuleExecutionLog runLog = new RuleExecutionLog();
    TableResolverFactory contextData = new TableResolverFactory();
    ReasonGrouper reasonGrouper = new ReasonGrouper(this);

    /**
     * True outside executeCycle, and checkLimits does nothing while idle, so steps run outside a
     * cycle are neither counted nor timed.
     */
    boolean isIdle = true;
    /**
     * Level passed to the runs the engine starts; this class never changes it from -1.
     */
    int currentLevel = -1;
    LocalDateTime lastRunTime = null;

    /* Public Methods */
    public void evaluateElement(ElementContainer ele, int level){
        // Elements whose definition has no executable return at once, leaving the log's success
        // flag untouched.
        if(ele.getDefinition().getExecutable() == null){
            return;
        }
        // Success is cleared first and set again only after runSafely returns, so an error that
        // handleError rethrows leaves it false.
        this.runLog.setSucceeded(false);
        ScheduledItem step = (ScheduledItem)ele.getElement((RuleSetContainer)ele.getDefinition().getExecutable());
        this.runSafely(step, this.rootContext, this.currentLevel);
        this.runLog.setSucceeded(true);
    }
    public void checkLimits(){
        if (this.isIdle) return;
        // Example: the 100001st counted step makes stepCount exceed 100000 and throws the
        // cycle-count error.
        this.stepCount = this.stepCount + 1;
        if (this.stepCount > 100000L){
            throw ErrorFactory.cycleCountExceededError(String.valueOf(100000L), String.valueOf(this.stepCount));
        }
        // cycleNow is refreshed on every counted step, so the elapsed time covers the cycle so
        // far.
        this.cycleNow = LocalDateTime.now();
        BigDecimal cycleDuration = DataHelpers.toMinutesDecimal(Duration.between(this.cycleStart, this.cycleNow));
        // The elapsed time, converted by DataHelpers, is compared with TIMEOUT_LIMIT only after a
        // cycle has set cycleStart. Both the limit and the actual value are divided by
        // TIMEOUT_UNIT for the error message.
        if (this.cycleStart.isAfter(VersionDates.UNSET_DATE) && cycleDuration.compareTo(VersionDates.TIMEOUT_LIMIT) > 0) {
            throw ErrorFactory.timeoutExceededError(VersionDates.TIMEOUT_LIMIT.divide(VersionDates.TIMEOUT_UNIT, MathContext.DECIMAL128).toString(), cycleDuration.divide(VersionDates.TIMEOUT_UNIT, MathContext.DECIMAL128).toString());
        }
    };
    public CollectionMemberCreator getOrCreateSet(CollectionContainer ele, ArrayList<Object> values, RuleCallContext ctx, int declaredAt){
        CollectionMemberCreator s = null;
        // Cached creators are matched by their value list. A null list skips the lookup, so a new
        // creator with an empty list is always built.
        if(values != null){
            s = this.cacheEntries.findByValues(values);
            if(s != null) return s;
        }else{
            values = new ArrayList<>();
        }
        s = new CollectionMemberCreator(this, (ElementDefinition)ele.getDefinition(), ele.getMemberType(), values, ctx, declaredAt);
        // Caching the new creator lets findByValues return it on later calls.
        this.cacheEntries.add(s);
        return s;
    }
    public ElementContainer getOrCreateElement(RuleSetSettings def, Object resultOrId, boolean execute, int declaredAt){
        ElementContainer ele;
        // A given result or id is looked up first, and a hit is returned as it is: not executed
        // again and not scheduled again. With null, the definition's result is used and a new
        // element is always created.
        if(resultOrId != null){
            ele = this.instanceCache.findNode(resultOrId);
            if(ele != null){
                return ele;
            }
        }else{
            resultOrId = def.getResult();
        }
        // The pre-increment gives each new element the next instance number, starting at 1.
        ele = new ElementContainer(this, def, resultOrId, ++this.instanceCount, declaredAt);
        this.instanceCache.register(ele);
        // Execution comes before scheduling, so a new element is evaluated right away and is then
        // also passed to queue.schedule.
        if (execute){
            this.evaluateElement(ele, this.currentLevel);
        }
        this.queue.schedule(ele);
        return ele;
    }
    public void processDependencies(RuleSetRegistry targets, ElementContainer dep, RuleCallContext ctx, int level, VariableScope formulaScope){
        // For each rule that the instance's definition returns from getRulesAt(4), enqueues the
        // instance's element for that rule.
        DataHelpers.RuleContextConsumer firePeerTriggers = (instance) -> {
            ArrayList<RuleSetContainer> peerTargets = instance.getDefinition().getRulesAt(4);
            for(int i = 0; i < peerTargets.size(); i++){
                RuleValueContext peerInstance = instance.getElement(peerTargets.get(i));
                this.queue.enqueue((ScheduledItem)peerInstance);
            }
        };
        RuleCallContext elementCtx = new RuleCallContext(this, 2);
        // The current rule is handled before dep; with no current rule, only dep is processed.
        // Peer triggers fire for each of them whatever its priority.
        if(targets.getCurrentRule() != null){
            if(targets.getCurrentRule().getPriority() <= 2){
                this.evaluateIfNeeded(targets.getCurrentRule(), elementCtx, level, formulaScope);
            }
            firePeerTriggers.invoke(targets.getCurrentRule());
        }
        if(dep.getPriority() <= 2){
            this.evaluateIfNeeded(dep, elementCtx, level, formulaScope);
        }
        firePeerTriggers.invoke(dep);
    }
    public void evaluateIfNeeded(ElementContainer ruleInstance, RuleCallContext ctx, int depCount, VariableScope formulaScope){
        if(ruleInstance.getPriority() > ctx.depth){
            return;
        }
        if(!ruleInstance.isSettled(ctx)){
            return;
        }
    }
    public void runSafely(ScheduledItem rule, RuleCallContext ctx, int level){
        // Limits are checked outside the try, so a cap or timeout error goes straight to the
        // caller without passing through handleError.
        this.checkLimits();
        try{
            rule.execute(ctx, level);
        }catch(RuntimeException ex){
            // With halt true, ordinary rule errors are recorded in the log and the cycle
            // continues; engine halts and limit errors still propagate.
            this.handleError(ex, true);
        }
    }
    public void runGuarded(DataHelpers.VoidAction fn){
        this.checkLimits();
        try {
            fn.invoke();
        } catch (RuntimeException ex) {
            // With halt false, handleError rethrows every error, so the only effect here is
            // wrapping exceptions that are not EngineException.
            this.handleError(ex, false);
        }
    }
    public void executeCycle(){
        // startTime measures the duration written to the log, while cycleStart feeds the timeout
        // check.
        LocalDateTime startTime = LocalDateTime.now();
        this.cycleStart = LocalDateTime.now();
        // addExact throws ArithmeticException instead of wrapping around on overflow.
        this.cycleCount = Math.addExact(this.cycleCount, 1);
        // The first cycle runs only what is already queued. Later cycles re-schedule every cached
        // element and drop the previous cycle's notifications and reasons.
        if(this.cycleCount > 1){
            for(ElementContainer i : this.instanceCache.getNodes()){
                this.queue.schedule(i);
            }
            this.tracker.clearNotifications();
            this.reasonGrouper.clear();
        }
        // Each cycle gets a fresh log, and RuleInvoker reads runLog after executeCycle, so it sees
        // only this cycle's errors.
        this.runLog = new RuleExecutionLog();
        NotificationHelpers.logCycleStart(this.runLog);
        // isIdle is false only while the queue runs, which is when checkLimits counts steps. If
        // queue.run throws, isIdle stays true-less (false) and no cycle-end entry is logged.
        this.isIdle = false;
        this.queue.run(this, true, 5, this.currentLevel);
        this.isIdle = true;
        NotificationHelpers.logCycleEnd(this.runLog, DataHelpers.toSecondsDecimal(Duration.between(startTime, LocalDateTime.now())).toString());
    }
    public ArrayList<ElementContainer> getActiveElements(){
        ArrayList<ElementContainer> items = new ArrayList<>();
        for(ElementContainer node : this.instanceCache.getNodes()){
            // An element counts as active when its definition is dirty; the order follows the
            // registry's getNodes.
            if(node.getDefinition().isDirty()) items.add(node);
        }
        return items;
    }
    /**
     * Starts at 1, and reset does not clear it, so ids keep increasing across resets of this
     * engine.
     */
    public int nextId(){
        this.idCounter = this.idCounter + 1;
        return this.idCounter;
    }
    public void handleError(RuntimeException err, boolean halt){
        // Other exceptions are replaced by an unexpected-runtime error built only from their
        // message, so the original exception is not kept.
        if(!(err instanceof EngineException)){
            err = ErrorFactory.unexpectedRuntimeError(err.getMessage());
        }
        EngineException execErr = (EngineException) err;
        // Example: a HaltRuleSetException arriving through runSafely (halt true) is dropped, while
        // the same code arriving through runGuarded is rethrown.
        if(DataHelpers.equalsNullSafe(execErr.ErrorCode, "HaltRuleSetException") && halt){
            // Suppress this kind of halt
        }else if(DataHelpers.equalsNullSafe(execErr.ErrorCode, "HaltEngineException") || DataHelpers.equalsNullSafe(execErr.ErrorCode, "SDKExceededCycleCount") || DataHelpers.equalsNullSafe(execErr.ErrorCode, "SDKExceededTimeout")){
            // Engine halts and both limit errors propagate whatever the value of halt.
            throw err;
        }else{
            // Any other error is recorded and swallowed when halt is true, and rethrown otherwise.
            if(halt){
                this.recordError(execErr);
            }else{
                throw err;
            }
        }
    }
    /**
     * Marks the log as failed and keeps the exception; RuleInvoker.Execute turns such a log into
     * an ExecutionException after the cycle.
     */
    public void recordError(EngineException err){
        NotificationHelpers.logError(this.runLog, err.getMessage());
        this.runLog.HasErrors = true;
        this.runLog.RuntimeErrors.add(err);
    }
    public void removeElement(ElementContainer element){
        this.instanceCache.unregister(element);
    }
    /**
     * Leaves cycleCount, idCounter, the queue and runLog as they are. Clearing the timestamps
     * turns the timeout check off until the next executeCycle.
     */
    public void reset(){
        this.instanceCache.clear();
        this.cacheEntries.clear();
        this.tracker.clearNotifications();
        this.reasonGrouper.clear();
        this.instanceCount = 0;
        this.stepCount = 0;
        this.cycleStart = VersionDates.UNSET_DATE;
        this.cycleNow = VersionDates.UNSET_DATE;
    }
}
