package com.mellator.InvoiceSample;

import java.time.LocalDateTime;

/**
 * Turns a version source and two dates into a ResolvedTable, using whichever version
 * findVersionAsOf selects.
 */
class TableResolverFactory {
    public ResolvedTable resolveTable(VersionedTableSource tableSource, LocalDateTime effectiveAsOf, LocalDateTime createdAsOf) {
        var version = tableSource.findVersionAsOf(effectiveAsOf, createdAsOf);

        return new ResolvedTable(version);
    }

}
