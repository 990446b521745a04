package com.mellator.InvoiceSample;

import java.time.LocalDateTime;
import java.util.ArrayList;

/**
 * Contract for a table with dated versions: list them, find one by name or by dates, get the
 * default and resolve a table through the engine.
 */
interface VersionedTableSource {
    ArrayList<TableVersion> getVersions();
    TableVersion findVersionByName(String versionName);
    TableVersion findVersionAsOf(LocalDateTime effectiveAsOf);
    TableVersion findVersionAsOf(LocalDateTime effectiveAsOf, LocalDateTime createdAsOf);
    TableVersion getDefaultVersion();
    ResolvedTable resolveTable(RuleEngine ruleEngine, LocalDateTime effectiveAsOf, LocalDateTime createdAsOf);

}
