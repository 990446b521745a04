/*
 * Keeps the notifications raised during a rule run, keyed by id, and numbers each new one from a
 * counter that clearNotifications resets to zero. setNotification creates and logs a notification
 * the first time an id appears. Later calls with that id only refresh its message and set it
 * active. getNotifications gathers the entries of both the id map and the group map and returns
 * them ordered by number, which is creation order.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

class NotificationManager {
    private RuleEngine owner;
    private HashMap<String, Notification> notificationsById = new HashMap<>();
    private HashMap<String, ArrayList<Notification>> notificationsByGroup = new HashMap<>();
    private int nextId = 0;
    public NotificationManager(RuleEngine owner) {
        this.owner = owner;
    }
    public void setNotification(String id, String type, String group, String message, RuleValueContext sourceElement) {
        // Ids are unique keys: a repeat call with the same id reuses the entry, keeps its number
        // and replaces only the message.
        Notification target = this.notificationsById.get(id);
        if (target == null) {

            target = new Notification(this.nextId++, type, id, group, sourceElement == null ? null : sourceElement.getName());
            target.Message = message;
            // Logging happens only on creation and follows the active flag as the constructor left
            // it, before the flag is forced to true below.
            if (target.IsActive) {
                NotificationHelpers.logActiveNotification(this.owner.runLog, target.Message, target.Type);
            } else {
                NotificationHelpers.logInactiveNotification(this.owner.runLog, target.Message, target.Type);
            }
            this.notificationsById.put(id, target);
        }
        // Every call, new or repeat, leaves the notification active and holding the latest
        // message.
        target.IsActive = true;
        target.Message = message;

    }
    public void clearNotifications() {
        this.notificationsById.clear();
        this.notificationsByGroup.clear();
        this.nextId = 0;
    }
    public ArrayList<Notification> getNotifications(boolean activeOnly) {
        ArrayList<Notification> outputItems = new ArrayList<>();
        for(var y : this.notificationsById.values()) {
            if (!activeOnly || y.IsActive) {
                outputItems.add(y);
            }
        }
        for(var y : this.notificationsByGroup.values()) {
            for(var x : y) {
                if (!activeOnly || x.IsActive) {
                    outputItems.add(x);
                }
            }
        }
        // Sorts ascending by the sequential Id, so notifications numbered 0, 1 and 2 come back in
        // that order whatever order the maps iterate in.
        Collections.sort(outputItems, (x, y) -> {
            if (x.Id < y.Id) {
                return -1;
            } else {
            if (x.Id > y.Id) {
                return 1;
            } else {
                return 0;
            }
        }
    });
        return outputItems;
    }



}
