/*
 * Checks how the shared customer table picks a version by one or two dates and by name, and that a
 * rule session's data manager hands back a version's table. The test adds three versions to the
 * shared instance and removes them in a finally block so that other tests do not see them.
 */
package com.mellator.InvoiceSample;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDateTime;
import java.util.ArrayList;
import org.junit.jupiter.api.Test;

/**
 * Which version of an inline table a date or a name resolves to.
 */
class TableVersionsTest {
    private static LocalDateTime day(int d) {
        return LocalDateTime.of(2024, 1, d, 0, 0);
    }

    @Test
    void versionsResolveByEffectiveThenCreatedDate() {
        CustomerTableVersions table = (CustomerTableVersions) CustomerTableVersions.Instance;
        TableVersion early = new TableVersion(false, day(1), day(10), "early", 0);
        TableVersion late = new TableVersion(false, day(1), day(20), "late", 0);
        TableVersion revised = new TableVersion(false, day(5), day(10), "revised", 0);
        late.Table = new DataTable(new ArrayList<TableRow>());
        table.versions.add(early);
        table.versions.add(late);
        table.versions.add(revised);
        try {
            // At day 15 only the versions whose second date is day 10 qualify, and the one-date
            // lookup gives early rather than revised.
            assertSame(early, table.findVersionAsOf(day(15)));
            assertSame(late, table.findVersionAsOf(day(25)));
            // Day 5 comes before every version's second date (10 and 20), so no version qualifies
            // and the default is returned.
            assertSame(table.defaultVersion, table.findVersionAsOf(day(5)));

            assertSame(early, table.findVersionAsOf(day(15), day(3)));
            // The second argument is compared with each version's first date: day 3 is before
            // revised's day 5 and excludes it, while day 6 lets it win.
            assertSame(revised, table.findVersionAsOf(day(15), day(6)));
            assertSame(late, table.findVersionAsOf(day(25), null));
            assertSame(table.defaultVersion, table.findVersionAsOf(null, day(6)));
            // Day 0 comes before every version's first date, so nothing qualifies.
            assertSame(table.defaultVersion, table.findVersionAsOf(day(15), day(1).minusDays(1)));

            assertSame(revised, table.findVersionByName("revised"));
            // Name lookup is case-sensitive.
            assertNull(table.findVersionByName("Revised"));
            assertSame(table.defaultVersion, table.findVersionByName(null));

            RuleSession session = RuleSessionManager.createRuleSession();
            assertSame(late.Table, session.DataManager.GetInlineTable("CustomerTable", "late"));
        } finally {
            table.versions.clear();
        }
    }
}
