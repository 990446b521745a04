/*
 * Declares a query over a versioned table source: it filters a given table by key values and can
 * create a TableQueryContainer bound to an engine, a version date and an effective date.
 */
package com.mellator.InvoiceSample;

import java.time.LocalDateTime;
import java.util.ArrayList;

interface TableQuery{
    VersionedTableSource getSourceTable();
    DataTable query(DataTable table, ArrayList<Object> keys);
    TableQueryContainer createContainer(RuleEngine host, LocalDateTime versionDate, LocalDateTime effectiveDate);
}
