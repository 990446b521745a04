/*
 * Checks how the engine's queue orders and runs queued items: lower priority numbers run first,
 * then lower group keys, then lower sequences, with ties left in the order they were queued. A
 * local item type records each run in a shared list and can queue a follow-up item from inside
 * execute. This lets the tests check both the ordering and what happens to work queued mid-run. A
 * final test checks that disposing a container takes its queued rule set out of its group.
 */
package com.mellator.InvoiceSample;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/**
 * The order in which the engine's queue runs queued work: by priority level, then group key, then
 * sequence.
 */
class RuleQueueTest {
    /**
     * Each test gets a new engine and run list, because JUnit makes a new instance per test
     * method.
     */
    private final RuleEngine engine = new RuleEngine(null);
    private final List<String> ran = new ArrayList<>();

    /** Queued work that records its name when it runs, and may queue more work. */
    private class Work implements ScheduledItem {
        final String name;
        final int priority, groupKey, sequence;
        /**
         * Queued on the same engine's queue while this item is executing.
         */
        Work then;
        /**
         * Set by the queue through setGroup; a null value here is how the last test sees that the
         * item left its group.
         */
        ItemGroup group;

        Work(String name, int priority, int groupKey, int sequence) {
            this.name = name;
            this.priority = priority;
            this.groupKey = groupKey;
            this.sequence = sequence;
        }

        public int getGroupKey() { return groupKey; }
        public RuleSetContainer getRuleSet() { return null; }
        public ItemGroup getGroup() { return group; }
        public void setGroup(ItemGroup group) { this.group = group; }
        public int getPriority() { return priority; }
        public int getSequence() { return sequence; }

        public void execute(RuleCallContext context, int level) {
            ran.add(name);
            if (then != null) {
                engine.queue.enqueue(then);
            }
        }
    }

    private void enqueue(Work... work) {
        for (Work w : work) {
            engine.queue.enqueue(w);
        }
    }

    @Test
    void workRunsByPriorityThenGroupKeyThenSequence() {
        Work first = new Work("3/20/2", 3, 20, 2);
        // The two 3/20/2 items tie on every key, so the expected order shows that queue order
        // breaks the tie.
        enqueue(first, new Work("3/14/9", 3, 14, 9), new Work("2/35/1", 2, 35, 1), new Work("3/20/1", 3, 20, 1),
                new Work("3/14/1", 3, 14, 1), new Work("3/20/2b", 3, 20, 2));
        // Queuing first a second time still yields one run of it in the expected list.
        engine.queue.enqueue(first);
        engine.queue.run(engine, true, 5, -1);
        assertEquals(List.of("2/35/1", "3/14/1", "3/14/9", "3/20/1", "3/20/2", "3/20/2b"), ran);
    }

    @Test
    void workQueuedWhileRunningAtALowerLevelRunsNext() {
        Work first = new Work("first", 3, 14, 1);
        first.then = new Work("urgent", 1, 40, 1);
        enqueue(first, new Work("second", 3, 14, 2), new Work("idle", 6, 1, 1));
        // The expected list leaves out idle, whose priority is 6, when 5 is passed here.
        engine.queue.run(engine, true, 5, -1);
        // Urgent is queued while first runs, yet with priority 1 it runs before second at priority
        // 3.
        assertEquals(List.of("first", "urgent", "second"), ran);
    }

    @Test
    void aDisposedContainersQueuedRuleSetLeavesItsGroup() {
        RuleEngine session = RuleSessionManager.createRuleSession().engine;
        ElementContainer invoice = session.getOrCreateElement(InvoiceSchema.Instance, new Invoice(), false, 0);
        ScheduledItem batchRules = (ScheduledItem) invoice.getElement(BatchRuleSet.Instance);
        session.queue.enqueue(batchRules);
        invoice.dispose(false, session.rootContext, session.currentLevel);
        assertNull(batchRules.getGroup());
    }
}
