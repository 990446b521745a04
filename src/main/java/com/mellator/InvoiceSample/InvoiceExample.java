/*
 * Builds an invoice with two line items, binds it to a new rule session and prints what the engine
 * gives back at each step: the bound element id and CustID, a field written and read again, a
 * member added to LineItems, the results of two rule set runs, the active notifications and the
 * rows of the inline product table.
 */
package com.mellator.InvoiceSample;

/**
 * Example of a caller: binds an invoice, reads and sets fields, adds a line item, runs the rule
 * sets and prints what they give. In this package because RuleSession.DataManager's classes are
 * package-private.
 */
public class InvoiceExample {
    public static void main(String[] args) {
        RuleSession session = RuleSessionManager.createRuleSession();
        System.out.println("Engine version: " + RuleSessionManager.getVersion());

        Invoice invoice = new Invoice();
        // Product ids 1 and 2 get quantities 5 and 10, half of what JobsTest's invoiceWith gives
        // the same ids.
        for (long id = 1; id <= 2; id++) {
            LineItem item = new LineItem();
            item.ProductID = id;
            item.Quantity = id * 5;
            item.Description = "Item " + id;
            invoice.LineItems.add(item);
        }
        Entity entity = session.CreateEntity("Invoice", invoice);
        System.out.println("Bound " + entity.GetElementId() + ", CustID " + entity.GetField("CustID").GetValue());

        Field field1 = entity.GetField("Field1");
        field1.SetValue("first");
        System.out.println(field1.GetElementId() + " = " + field1.GetValue());

        Collection lineItems = entity.GetCollection("LineItems");
        CollectionMember added = lineItems.Add();
        System.out.println("Added " + added.GetElementId() + " with ProductID " + added.GetField("ProductID").GetValue());

        // The log of this first run is dropped; only the validation run's log is kept and checked
        // for errors.
        entity.executeRuleSet("BatchRules", new Object[0]);
        RuleExecutionLog log = entity.executeRuleSet("AutoRS_Validation", new Object[0]);
        System.out.println("Line items: " + lineItems.GetCount());
        System.out.println("RuleExecutionCounter: " + invoice.RuleExecutionCounter);
        for (Notification notification : session.GetActiveNotifications()) {
            System.out.println("Notification " + notification.Name + " (" + notification.Type + "): " + notification.Message);
        }
        System.out.println("Errors: " + log.HasErrors);

        // Null is passed as the lookup's second argument, as JobsTest does too.
        for (TableRow row : session.DataManager.GetInlineTable("ProductTable", null).GetRows()) {
            System.out.println("Product " + row.getValue("ID") + ": " + row.getValue("Name") + " at " + row.getValue("Price"));
        }
    }
}
