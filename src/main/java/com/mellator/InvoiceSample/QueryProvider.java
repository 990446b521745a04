/*
 * Declares a named source that answers a query with a ValueMap, given version and effective
 * date-times and named parameters.
 */
package com.mellator.InvoiceSample;

import java.time.LocalDateTime;

interface QueryProvider{
    ValueMap query(TableResolverFactory context, LocalDateTime versionDateTime, LocalDateTime effectiveDateTime, NamedValue[] parameters);
    String getSourceName();
}
