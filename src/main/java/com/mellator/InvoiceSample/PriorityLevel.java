/*
 * Holds the work queued at one priority of a RuleQueue: element containers ordered by sequence,
 * and ItemGroups of scheduled items ordered by group key. It calls the queue's markActive when it
 * gains work after being empty and recomputeActiveLevel once it empties again. Each container
 * listed here has parentTracker set to this level, which RuleQueue reads to move it between
 * levels.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;

class PriorityLevel {
    private RuleQueue queue;
    private ArrayList<ItemGroup> groups = new ArrayList<>();
    private ArrayList<ElementContainer> items = new ArrayList<>();
    int priority;

    public PriorityLevel(RuleQueue queue, int priority) {
        this.queue = queue;
        this.priority = priority;
    }

    // Inserts the container after all items with a lower sequence.
    public void addItem(ElementContainer container) {
        // Equal sequences end up ahead of earlier ones. For example, [2,4,4] with a new 4 stops at
        // 2 and inserts at index 1.
        int i = Math.subtractExact(this.items.size(), 1);
        while (i >= 0) {
            ElementContainer item = this.items.get(i);
            if (item.getSequence() < container.getSequence()) {
                this.items.add(Math.addExact(i, 1), container);
                container.parentTracker = this;
                return;
            }
            i = Math.subtractExact(i, 1);
        }
        this.items.add(0, container);
        container.parentTracker = this;
        // Reached only by an insert at the front. The queue is notified only when this is now the
        // level's sole container and there are no groups; inserts further in return above without
        // notifying.
        if (this.items.size() == 1 && this.groups.size() == 0) {
            this.queue.markActive(this.priority);
        }
    }

    public void addToGroup(ScheduledItem item) {
        // Linear search for a group with the same key; a new group is made only when none exists.
        ItemGroup ig = null;
        for (int i = 0; i < this.groups.size(); i++) {
            if (this.groups.get(i).groupKey == item.getGroupKey()) {
                ig = this.groups.get(i);
                break;
            }
        }
        if (ig == null) {
            ig = new ItemGroup(this, item.getGroupKey());
            int count = this.groups.size();
            // Groups are kept ordered by key.
            for (int i = 0; i < count; i++) {
                if (item.getGroupKey() < this.groups.get(i).groupKey) {
                    this.groups.add(i, ig);
                    break;
                }
            }
            // No larger key was found, so the group goes last. For example, keys [1,5] take a new
            // 3 at index 1, while a new 7 is appended.
            if (this.groups.size() == count) {
                this.groups.add(ig);
            }
            if (this.items.size() == 0) {
                this.queue.markActive(this.priority);
            }
        }
        ig.add(item);
    }

    /**
     * When remove is set and containers are queued, the first container is returned but stays in
     * the list. Otherwise the lowest-keyed group gives up and loses its first item, or null is
     * returned when there are no groups.
     */
    public ScheduledItem pollNext(boolean remove) {
        if (this.items.size() > 0 && remove) {
            return this.items.get(0);
        }
        if (this.groups.size() == 0) {
            return null;
        }
        return this.groups.get(0).poll();
    }

    public boolean isEmpty() {
        return this.items.size() == 0 && this.groups.size() == 0;
    }

    /**
     * Matches by key, not identity, which relies on addToGroup keeping one group per key.
     */
    public void removeGroup(ItemGroup ig) {
        for (int i = 0; i < this.groups.size(); i++) {
            if (this.groups.get(i).groupKey == ig.groupKey) {
                this.groups.remove(i);
                break;
            }
        }
        if (isEmpty()) {
            this.queue.recomputeActiveLevel(this.priority);
        }
    }

    /**
     * A container that is not listed is ignored, and its parentTracker is left as it was.
     */
    public void removeItem(ElementContainer container) {
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i) == container) {
                this.items.remove(i);
                container.parentTracker = null;
                if (isEmpty()) {
                    this.queue.recomputeActiveLevel(this.priority);
                    return;
                }
                return;
            }
        }
    }
}
