/*
 * Schedules rule work across priority levels 1 to 6 and drains it in run. schedule places element
 * containers at their priority, and enqueue puts other scheduled items into groups. PriorityLevel
 * calls back markActive and recomputeActiveLevel so that activeLevel tracks the lowest level
 * holding work, with 6 meaning none. nextItem hands out work only from that level, and only while
 * the caller's previousPriority is at or above it, so run stops once the remaining work sits at a
 * higher number than previousPriority.
 */
package com.mellator.InvoiceSample;

class RuleQueue {
    private RuleEngine engine;
    /**
     * Index 0 is never filled; entries 1 to 6 are created in the constructor so a priority value
     * indexes its level directly.
     */
    private PriorityLevel[] levels = new PriorityLevel[Math.addExact(6, 1)];
    private int lastPriority = 0;
    /**
     * Starts at 6, meaning no level is active, so nextItem returns null until a level reports
     * work.
     */
    private int activeLevel = 6;

    public RuleQueue(RuleEngine engine) {
        this.engine = engine;
        for (int i = 1; i <= 6; i++) {
            this.levels[i] = new PriorityLevel(this, i);
        }
    }

    /**
     * Items that already belong to a group are skipped, so enqueueing the same item twice does not
     * duplicate it.
     */
    public void enqueue(ScheduledItem item) {
        if (item.getGroup() == null) {
            this.levels[item.getPriority()].addToGroup(item);
        }
    }

    /**
     * The definition's count for kind 0 becomes the container's state. For example,
     * LineItemMetadata returns 6, so those containers get state 6 and are never queued.
     */
    public void schedule(ElementContainer container) {
        int state = container.getDefinition().getCount(0);
        container.setState(state);
        if (state < 6) {
            // A container not yet on any level is added; one already tracked is moved to the level
            // for its current priority.
            if (container.parentTracker == null) {
                this.levels[container.getPriority()].addItem(container);
            } else {
                moveBetweenLevels(container);
            }
        }
        this.lastPriority = state;
    }

    /**
     * nextItem is called again after every item, so work queued while an item runs is picked up in
     * the same loop. Each item runs with a new RuleCallContext at its own priority. A
     * RuntimeException goes to handleError, and the loop continues unless handleError itself
     * throws.
     */
    public void run(RuleEngine parent, boolean explicitDefaults, int previousPriority, int implicitPriority) {
        ScheduledItem item = nextItem(explicitDefaults, previousPriority);
        while (item != null) {
            RuleCallContext next = new RuleCallContext(this.engine, item.getPriority());
            try {
                parent.runSafely(item, next, implicitPriority);
            } catch (RuntimeException e) {
                try {
                    this.engine.handleError(e, true);
                } catch (RuntimeException e2) {
                    // A failing error handler ends the run; a halt request is not recorded as an error.
                    if (e2 instanceof EngineException) {
                        EngineException engineException = (EngineException) e2;
                        if (!DataHelpers.equalsNullSafe(engineException.ErrorCode, "HaltEngineException")) {
                            this.engine.recordError(engineException);
                            return;
                        }
                        return;
                    }
                    this.engine.recordError(ErrorFactory.unexpectedRuntimeErrorWithCause(e2.getMessage(), e2));
                    return;
                }
            }
            item = nextItem(explicitDefaults, previousPriority);
        }
    }

    /**
     * For example, with activeLevel 2, a previousPriority of 3 polls level 2, while a
     * previousPriority of 1 returns null.
     */
    public ScheduledItem nextItem(boolean explicitDefaults, int previousPriority) {
        if (this.activeLevel < 6 && previousPriority >= this.activeLevel) {
            return this.levels[this.activeLevel].pollNext(explicitDefaults);
        }
        return null;
    }

    /**
     * If a level above the active one empties, the active level cannot change. Otherwise the scan
     * moves upward from the emptied level. For example, with active 2, if level 2 empties, levels
     * 3 and 4 are empty and level 5 is not, the active level becomes 5.
     */
    public void recomputeActiveLevel(int priority) {
        if (priority > this.activeLevel) {
            return;
        }
        for (int i = priority; i < 6; i++) {
            if (!this.levels[i].isEmpty()) {
                this.activeLevel = i;
                return;
            }
        }
        this.activeLevel = 6;
    }

    public void markActive(int priority) {
        if (priority < this.activeLevel) {
            this.activeLevel = priority;
        }
    }

    /**
     * Removing first clears parentTracker and may raise activeLevel; addItem then sets
     * parentTracker to the new level and may lower activeLevel again.
     */
    public void moveBetweenLevels(ElementContainer container) {
        PriorityLevel old = container.parentTracker;
        PriorityLevel next = this.levels[container.getPriority()];
        old.removeItem(container);
        next.addItem(container);
    }
}
