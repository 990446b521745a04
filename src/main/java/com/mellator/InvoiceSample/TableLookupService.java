/*
 * Serves table data to rules. It finds a table by name through the engine's host, then picks a
 * version by name and either returns that version's rows or runs a value-list query. A named
 * non-default version is passed on as its effective and created dates; otherwise the dates stay
 * null.
 */
package com.mellator.InvoiceSample;

import java.time.LocalDateTime;

class TableLookupService {
    private RuleEngine engine;
    public TableLookupService(RuleEngine engine) {
        this.engine = engine;
    }
    public NamedValue CreatePassThruQueryParameter(String name, String value) {
        return new NamedValue(name, value);
    }
    public DataTable GetInlineTable(String tableName, String versionName) {
        // The host result is cast before the null check; a null passes the cast, so a missing name
        // raises the inline-table-not-found error.
        var table = (VersionedTableSource)this.engine.host.getTable(tableName);
        if (table == null) {
            throw ErrorFactory.inlineTableNotFoundError(tableName);
        }
        ResolvedTable resolved = null;
        // A named version that is not the default resolves with its own dates; a null name, or a
        // name that finds the default, leaves resolved null for the fallback below.
        if (versionName != null) {
            var version = table.findVersionByName(versionName);
            if (!version.IsDefaultVersion) {
                resolved = table.resolveTable(this.engine, version.EffectiveAsOfDate, version.CreatedAsOfDate);
            }
        }
        if (resolved == null) {
            // Fallback resolution with both dates null.
            resolved = table.resolveTable(this.engine, null, null);
        }
        return resolved.getTable();
    }
    public ValueDictionary GetValueList(String name, String versionName, NamedValue[] args) {
        var table = (QueryProvider)this.engine.host.getTable(name);
        if (table == null) {
            throw ErrorFactory.valueListNotFoundError(name);
        }
        LocalDateTime versionEffectiveDate = null;
        LocalDateTime versionCreatedDate = null;
        // Only table-backed and query-backed value lists look up a version; for any other source
        // name both dates stay null.
        if (DataHelpers.equalsNullSafe(table.getSourceName(), "TableValueList")) {
            if (!((ElementInfo)table).getSource().findVersionByName(versionName).IsDefaultVersion) {
                versionEffectiveDate = ((ElementInfo)table).getSource().findVersionByName(versionName).EffectiveAsOfDate;
                versionCreatedDate = ((ElementInfo)table).getSource().findVersionByName(versionName).CreatedAsOfDate;
            }
        } else if (DataHelpers.equalsNullSafe(table.getSourceName(), "SqlQueryValueList")) {
            var query = ((QueryHost)table).getQuery();
            // With no query there is no source table to version, so both dates stay null.
            if (query != null) {
                if (!query.getSourceTable().findVersionByName(versionName).IsDefaultVersion) {

                    versionEffectiveDate = query.getSourceTable().findVersionByName(versionName).EffectiveAsOfDate;
                    versionCreatedDate = query.getSourceTable().findVersionByName(versionName).CreatedAsOfDate;
                }
            }
        }
        var result = new ValueDictionary();
        // Runs the query against the engine's context data with the chosen dates and arguments,
        // then loads the results into a fresh ValueDictionary.
        var params = table.query(this.engine.contextData, versionEffectiveDate, versionCreatedDate, args);
        result.load(params);
        return result;
    }
}
