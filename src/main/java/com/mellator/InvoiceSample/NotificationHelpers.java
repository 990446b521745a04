/*
 * Formats engine events as text and appends each to the log's Messages list in the order the calls
 * are made; nothing else in the log is touched, so HasErrors and the error list stay as they were
 * even after logError.
 */
package com.mellator.InvoiceSample;

/**
 * Writes the run log's messages: one line in Messages for each call.
 */
class NotificationHelpers {
    public static void logCycleStart(RuleExecutionLog log) {
        log.Messages.add("Cycle started");
    }

    public static void logCycleEnd(RuleExecutionLog log, String seconds) {
        // The duration arrives already as text, so a call with "1.5" adds "Cycle ended after 1.5
        // seconds".
        log.Messages.add(DataHelpers.concat("Cycle ended after ", seconds, " seconds"));
    }

    public static void logError(RuleExecutionLog log, String message) {
        log.Messages.add(DataHelpers.concat("Error: ", message));
    }

    public static void logActiveNotification(RuleExecutionLog log, String message, String type) {
        // The type comes before the message, so ("2", "Informational") gives "Notification
        // (Informational) active: 2".
        log.Messages.add(DataHelpers.concat("Notification (", type, ") active: ", message));
    }

    public static void logInactiveNotification(RuleExecutionLog log, String message, String type) {
        log.Messages.add(DataHelpers.concat("Notification (", type, ") inactive: ", message));
    }

    public static void valueChanged(RuleExecutionLog log, String name, String value) {
        log.Messages.add(DataHelpers.concat(name, " set to ", value));
    }

    public static void ruleSetStarted(RuleExecutionLog log, String name) {
        log.Messages.add(DataHelpers.concat("Rule set ", name, " started"));
    }

    public static void conditionEvaluated(RuleExecutionLog log, String name, String result) {
        log.Messages.add(DataHelpers.concat("Condition ", name, " evaluated to ", result));
    }

    public static void actionExecuted(RuleExecutionLog log, String name) {
        log.Messages.add(DataHelpers.concat("Action ", name, " executed"));
    }
}
