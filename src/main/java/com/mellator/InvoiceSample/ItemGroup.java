package com.mellator.InvoiceSample;

import java.util.ArrayList;

/**
 * Keeps the scheduled items that share one group key within a PriorityLevel, ordered by ascending
 * sequence. Items with equal sequences stay in arrival order. While queued, each item points back
 * here through setGroup. poll and remove clear that link, and an emptied group removes itself from
 * its owner, which may in turn move the queue's active level.
 */
class ItemGroup {
    private PriorityLevel owner;
    private ArrayList<ScheduledItem> items;
    int groupKey;

    public ItemGroup(PriorityLevel owner, int group) {
        this.items = new ArrayList<>();
        this.owner = owner;
        this.groupKey = group;
    }

    // Inserts the item after all items with an equal or lower sequence.
    public void add(ScheduledItem item) {
        item.setGroup(this);
        // Scans backward from the tail. For example, sequences [1,3,5] with a new 3 stop at the
        // existing 3 and insert at index 2, giving [1,3,3,5]. If every item has a larger sequence,
        // the new one goes to the front.
        int i = Math.subtractExact(this.items.size(), 1);
        while (i >= 0) {
            ScheduledItem existing = this.items.get(i);
            if (existing.getSequence() > item.getSequence()) {
                i = Math.subtractExact(i, 1);
            } else {
                this.items.add(Math.addExact(i, 1), item);
                return;
            }
        }
        this.items.add(0, item);
    }

    /**
     * Throws IndexOutOfBoundsException if the group is empty. Groups are removed from their level
     * as soon as they empty, so one reached through the level still has an item.
     */
    public ScheduledItem poll() {
        ScheduledItem val = this.items.get(0);
        this.items.remove(0);
        val.setGroup(null);
        if (this.items.size() == 0) {
            this.owner.removeGroup(this);
        }
        return val;
    }

    /**
     * Matches by identity. Even if the item is not found, its group link is still cleared and an
     * empty group still detaches.
     */
    public void remove(ScheduledItem item) {
        for (int i = 0; i < this.items.size(); i++) {
            if (item == this.items.get(i)) {
                this.items.remove(i);
                break;
            }
        }
        item.setGroup(null);
        if (this.items.size() == 0) {
            this.owner.removeGroup(this);
        }
    }
}
