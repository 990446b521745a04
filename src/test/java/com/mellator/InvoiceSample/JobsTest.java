/*
 * Drives the library through RuleSession and the entities, fields and collections it hands out,
 * checking host objects, logs and error messages after each call. Each test gets a fresh session
 * from the field initializer, so element ids start at Invoice:1 and steps counted in one test do
 * not carry into another. Helpers build invoices with numbered line items, return the message of
 * an expected EngineException and search a run log.
 */
package com.mellator.InvoiceSample;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

/**
 * One test for each job of the library, through its public API as a caller uses it.
 */
class JobsTest {
    private final RuleSession session = RuleSessionManager.createRuleSession();

    /**
     * Item i gets ProductID i, Quantity 10 times i and Description "Item i", so invoiceWith(2)
     * gives quantities 10 and 20.
     */
    private static Invoice invoiceWith(int items) {
        Invoice invoice = new Invoice();
        for (long i = 1; i <= items; i++) {
            LineItem item = new LineItem();
            item.ProductID = i;
            item.Quantity = i * 10;
            item.Description = "Item " + i;
            invoice.LineItems.add(item);
        }
        return invoice;
    }

    private static String message(Runnable call) {
        return assertThrows(EngineException.class, call::run).getMessage();
    }

    private static boolean logHas(RuleExecutionLog log, String text) {
        // Matches a substring of any message, not a whole line.
        return log.Messages.stream().anyMatch(m -> m.contains(text));
    }

    @Test
    void sessionIsCreatedWithItsVersion() {
        // A null host is accepted; an invoice is created for it.
        assertNotNull(session.CreateEntity("Invoice", null));
        assertEquals("5.5.0.0", RuleSessionManager.getVersion());
    }

    @Test
    void invoiceEntityIsBoundOrCreatedAndGetsItsDefaults() {
        Invoice bound = new Invoice();
        Entity entity = session.CreateEntity("Invoice", bound);
        // Ids count from 1 in each session, and the entity keeps the very host object it was bound
        // to.
        assertEquals("Invoice:1", entity.GetElementId());
        assertSame(bound, entity.getValue());
        // Binding applies the defaults, so CustID reads 0, while a CustID already set to 7 below
        // is kept.
        assertEquals(0L, bound.CustID);

        Invoice withCustomer = new Invoice();
        withCustomer.CustID = 7L;
        session.CreateEntity("Invoice", withCustomer);
        assertEquals(7L, withCustomer.CustID);

        Entity created = session.CreateEntity("Invoice", null);
        assertEquals(0L, ((Invoice) created.getValue()).CustID);
        assertEquals("Entity 'Customer' was not found.", message(() -> session.CreateEntity("Customer", null)));

        RuleSession other = RuleSessionManager.createRuleSession();
        Invoice withBareItem = new Invoice();
        LineItem bare = new LineItem();
        withBareItem.LineItems.add(bare);
        // A second session keeps its own list: the invoice and its one bare line item give two
        // entities, and the item's ProductID reads 0.
        other.CreateEntity("Invoice", withBareItem);
        assertEquals(0L, bare.ProductID);
        assertEquals(2, other.GetEntities().size());
    }

    @Test
    void fieldsReadConvertAndWriteThroughToTheHostAndTheLog() {
        Invoice invoice = new Invoice();
        invoice.Field1 = "one";
        Entity entity = session.CreateEntity("Invoice", invoice);
        Field field1 = entity.GetField("Field1");
        assertEquals("one", field1.GetValue());
        assertEquals("Field1", field1.GetName());
        assertEquals("Invoice:1/Field1", field1.GetElementId());
        assertTrue(field1.IsValid());

        // Writes convert to the host field's type: the number 42 is stored as the text "42", and
        // the text "12" as the long 12.
        entity.GetField("Field3").SetValue(42);
        entity.GetField("CustID").SetValue("12");
        assertEquals("42", invoice.Field3);
        assertEquals(12L, invoice.CustID);
        assertEquals(12L, entity.GetField("CustID").GetValue());
        // The engine's run log names the written field by its element id.
        assertTrue(logHas(session.engine.runLog, "Invoice:1/Field3"));
        assertEquals("Field 'Total' was not found.", message(() -> entity.GetField("Total")));
    }

    @Test
    void lineItemsAreReadAndAdded() {
        Invoice invoice = invoiceWith(2);
        Entity entity = session.CreateEntity("Invoice", invoice);
        Collection lineItems = entity.GetCollection("LineItems");
        assertEquals(2, lineItems.GetCount());
        assertEquals("LineItems", lineItems.GetName());
        assertTrue(lineItems.IsValid());
        // Members are indexed from zero, so member 1 is the second item, with quantity 20.
        assertEquals(20L, lineItems.GetMember(1).GetField("Quantity").GetValue());
        assertSame(invoice.LineItems.get(0), ((Entity) lineItems.GetMember(0).getValue()).getValue());

        // Adding also appends a new LineItem to the host list, with ProductID and Quantity reading
        // 0.
        CollectionMember added = lineItems.Add();
        assertEquals(3, lineItems.GetCount());
        assertEquals(3, invoice.LineItems.size());
        assertEquals(0L, added.GetField("ProductID").GetValue());
        assertEquals(0L, ((LineItem) invoice.LineItems.get(2)).Quantity);
        assertArrayEquals(invoice.LineItems.toArray(), lineItems.GetValue());

        // With three members, index 3 is out of range; the message reports the count.
        assertEquals("Collection index must be greater than or equal to zero, and less than number of "
                + "members in the collection (Count = 3)", message(() -> lineItems.GetMember(3)));
        assertEquals("Collection 'Lines' was not found.", message(() -> entity.GetCollection("Lines")));
    }

    @Test
    void batchRulesAddsTenCopiesOfEachLineItem() {
        Invoice invoice = invoiceWith(2);
        Entity entity = session.CreateEntity("Invoice", invoice);
        RuleExecutionLog log = entity.executeRuleSet("BatchRules", new Object[0]);

        assertFalse(log.HasErrors);
        // Each of the two items ends with eleven entries, itself and ten copies, so 2 become 22 in
        // both the collection and the host list.
        assertEquals(22, entity.GetCollection("LineItems").GetCount());
        assertEquals(22, invoice.LineItems.size());
        for (long source = 1; source <= 2; source++) {
            final long id = source;
            List<LineItem> copies = invoice.LineItems.stream().map(o -> (LineItem) o)
                    .filter(i -> i.ProductID == id).collect(Collectors.toList());
            assertEquals(11, copies.size());
            // Copies keep the source's quantity and description as well as its ProductID.
            assertTrue(copies.stream().allMatch(i -> i.Quantity == id * 10 && ("Item " + id).equals(i.Description)));
        }
    }

    @Test
    void autoValidationCountsAndNotifies() {
        Invoice invoice = invoiceWith(3);
        invoice.RuleExecutionCounter = 5L;
        Entity entity = session.CreateEntity("Invoice", invoice);
        RuleExecutionLog log = entity.executeRuleSet("AutoRS_Validation", new Object[0]);

        assertFalse(log.HasErrors);
        // The run raises the counter by 800 from its start of 5, and the rule set's own counter
        // variable, read by its path, ends at 801.
        assertEquals(805L, invoice.RuleExecutionCounter);
        List<Notification> notifications = session.GetActiveNotifications();
        assertEquals(1, notifications.size());
        // Only FireNotification3 is active after the run, as an informational notice with message
        // "2".
        assertEquals("FireNotification3", notifications.get(0).GetName());
        assertEquals("Informational", notifications.get(0).Type);
        assertEquals("2", notifications.get(0).Message);
        assertEquals(801L, entity.GetField("/AutoRS_Validation/counter").GetValue());

        Entity empty = session.CreateEntity("Invoice", new Invoice());
        // An invoice without line items makes the same rule set fail; the error is logged and
        // flagged in the returned log rather than thrown.
        RuleExecutionLog failed = empty.executeRuleSet("AutoRS_Validation", new Object[0]);
        assertTrue(failed.HasErrors);
        assertTrue(logHas(failed, "Attempted to divide by zero during math operation."));
    }

    @Test
    void aLineItemRunsItsOwnRuleSetsAgainstItsInvoice() {
        Invoice invoice = invoiceWith(1);
        // Reading the count builds the members, after which the line item's entity is listed in
        // the session and can be found below.
        session.CreateEntity("Invoice", invoice).GetCollection("LineItems").GetCount();
        Entity item = session.GetEntities().stream().filter(e -> e.GetName().equals("LineItem")).findFirst().get();

        assertFalse(item.executeRuleSet("BatchLineRules", new Object[0]).HasErrors);
        // The item's batch rules copy it ten times into its invoice's list, and its validation
        // leaves the invoice counter at 1.
        assertEquals(11, invoice.LineItems.size());
        assertFalse(item.executeRuleSet("AutoRS_ValidateLineItem", new Object[0]).HasErrors);
        assertEquals(1L, invoice.RuleExecutionCounter);
    }

    @Test
    void ruleSetCallsAreChecked() {
        Entity entity = session.CreateEntity("Invoice", new Invoice());
        // A blank name gets the same message as a null one, and passing one argument to
        // BatchRules, which takes none, is a count mismatch.
        assertEquals("Argument 'ruleSetName' can not be null", message(() -> entity.executeRuleSet("", new Object[0])));
        assertEquals("Argument 'args' can not be null", message(() -> entity.executeRuleSet("BatchRules", null)));
        assertEquals("Ruleset 'Nope' was not found.", message(() -> entity.executeRuleSet("Nope", new Object[0])));
        assertEquals("Ruleset parameter count mismatch: got '1' but expected '0'",
                message(() -> entity.executeRuleSet("BatchRules", new Object[1])));
    }

    @Test
    void applyRulesRunsACycleAndThrowsOnErrors() {
        // With no entities a cycle still runs and logs its start and end.
        RuleExecutionLog log = session.ApplyRules();
        assertTrue(logHas(log, "Cycle started"));
        assertTrue(logHas(log, "Cycle ended"));

        Entity empty = session.CreateEntity("Invoice", new Invoice());
        // Queueing the validation rule set of an empty invoice makes the next cycle fail;
        // ApplyRules throws, and the exception carries a log flagged with errors.
        session.engine.queue.enqueue((ScheduledItem) empty.getElement().getElement(AutoRsValidationRuleSet.Instance));
        ExecutionException thrown = assertThrows(ExecutionException.class, session::ApplyRules);
        assertEquals("Attempted to divide by zero during math operation.", thrown.getMessage());
        assertTrue(thrown.getLog().HasErrors);
    }

    @Test
    void sessionStateIsListedAndReset() {
        Invoice invoice = invoiceWith(2);
        Entity entity = session.CreateEntity("Invoice", invoice);
        entity.executeRuleSet("AutoRS_Validation", new Object[0]);

        assertEquals(1, session.GetActiveNotifications().size());
        assertTrue(session.GetActiveValidations().isEmpty());
        List<Object> hosts = session.GetEntities().stream().map(Entity::getValue).collect(Collectors.toList());
        // After the run the session lists three entities, the invoice and both line items;
        // ResetSessionState clears them along with the notifications.
        assertEquals(3, hosts.size());
        assertTrue(hosts.containsAll(List.of(invoice, invoice.LineItems.get(0), invoice.LineItems.get(1))));

        session.ResetSessionState();
        assertTrue(session.GetActiveNotifications().isEmpty());
        assertTrue(session.GetEntities().isEmpty());
    }

    @Test
    void stepsPileUpToTheLimitUntilReset() {
        Entity entity = session.CreateEntity("Invoice", invoiceWith(1));
        // Steps count across runs within one session: twenty runs on a one-item invoice stay under
        // the limit, the twenty-first goes past it, and a reset starts the count again.
        String limit = "Cycle count exceeded limit of 100000 (100001).";
        for (int run = 1; run <= 20; run++) {
            assertFalse(entity.executeRuleSet("AutoRS_Validation", new Object[0]).HasErrors);
        }
        RuleExecutionLog past = entity.executeRuleSet("AutoRS_Validation", new Object[0]);
        assertTrue(past.HasErrors);
        assertEquals(limit, past.RuntimeErrors.get(0).getMessage());

        session.ResetSessionState();
        Entity again = session.CreateEntity("Invoice", invoiceWith(1));
        assertFalse(again.executeRuleSet("AutoRS_Validation", new Object[0]).HasErrors);
    }

    @Test
    void inlineTablesGiveTheirRows() {
        DataTable customers = session.DataManager.GetInlineTable("CustomerTable", null);
        // Column names match without regard to case, and values keep their types: Id is an int and
        // price a double.
        assertEquals(3, customers.GetCount());
        assertEquals("Globex, Inc.", customers.GetRows().get(1).getValue("name"));
        TableRow product = session.DataManager.GetInlineTable("ProductTable", null).GetRows().get(0);
        assertEquals(1, product.getValue("Id"));
        assertEquals("Widget", product.getValue("NAME"));
        assertEquals(2.5, product.getValue("price"));
        assertEquals("Data Element 'Rates' was not found.",
                message(() -> session.DataManager.GetInlineTable("Rates", null)));
    }

    @Test
    void partsThisApplicationDoesNotHaveAnswerWithErrors() {
        // Codes and Calc are not found; a null name is checked before args, and null args before
        // the lookup, so each gets its own message.
        assertEquals("Data Element 'Codes' was not found.",
                message(() -> session.DataManager.GetValueList("Codes", null, new NamedValue[0])));
        assertEquals("Ruleset 'Calc' was not found.", message(() -> session.CreateIndependentRuleSet("Calc")));
        assertEquals("Argument 'ruleSetName' can not be null", message(() -> session.ExecuteIndependentRuleSet(null, new Object[0])));
        assertEquals("Argument 'args' can not be null", message(() -> session.ExecuteIndependentRuleSet("Calc", null)));
        assertEquals("Ruleset 'Calc' was not found.", message(() -> session.ExecuteIndependentRuleSet("Calc", new Object[0])));
        // A pass-through parameter just pairs the name with the value given.
        NamedValue parameter = session.DataManager.CreatePassThruQueryParameter("region", "west");
        assertEquals("region", parameter.Name);
        assertEquals("west", parameter.Value);
    }

    @Test
    void metadataIsThereWithNoAttributes() {
        Entity entity = session.CreateEntity("Invoice", invoiceWith(1));
        List<AuthoringMetadata> all = List.of(session.Metadata, entity.Metadata,
                entity.GetField("Field1").Metadata, entity.GetCollection("LineItems").Metadata);
        for (AuthoringMetadata metadata : all) {
            // The session, entity, field and collection metadata all answer null for a Label on
            // /Invoice.
            assertNull(metadata.GetAttributeValue("/Invoice", "Label"));
        }
    }
}
