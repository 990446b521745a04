/*
 * Supplies the versions of the customer lookup table and picks one by point in time or by name.
 * Selection filters the versions list by effective date, and optionally by creation date, at or
 * before the requested moment. It then sorts the matches newest first and returns the head,
 * falling back to the default version when nothing matches. The default version is built once in
 * the constructor from a two-column header map and a table loaded from a resource, and
 * resolveTable hands the actual lookup to the engine's context data.
 */
package com.mellator.InvoiceSample;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

class CustomerTableVersions implements RuleSetElement, RuleMarker, VersionedTableSource {
    private AuthoringMetadata metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]), null, null, null);
    private int index = 28;
    private String tableName = "CustomerTable";
    /**
     * Shared singleton; its private constructor runs initialize, so the default table is loaded
     * when this field is first set up.
     */
    public static RuleMarker Instance = new CustomerTableVersions();
    /**
     * Returned by every lookup that finds no match; only initialize sets it.
     */
    TableVersion defaultVersion;
    /**
     * Dated versions searched by the as-of lookups; initialize adds nothing here, and getVersions
     * hands out this same list.
     */
    ArrayList<TableVersion> versions = new ArrayList<TableVersion>();
    private CustomerTableVersions() {
        initialize();
    }


    @Override
    public AuthoringMetadata getAuthoringMetadata(){
        return this.metadata;
    }

    @Override
    public TableVersion findVersionAsOf(LocalDateTime effectiveAsOf) {
        var resolvedVersions = new ArrayList<TableVersion>();
        for (var x:this.versions) {
            // Dates are compared as decimals from DataHelpers, so a version qualifies when its
            // effective date is equal to or earlier than the requested moment.
            if (DataHelpers.toEpochDecimal(x.EffectiveAsOfDate).compareTo(DataHelpers.dateTimeToDecimal(effectiveAsOf)) <= 0) {
                resolvedVersions.add(x);
            }
        }
        if (resolvedVersions.size() == 0) {
            return this.defaultVersion;
        }
        // Sorts by effective date descending so index 0 is the latest qualifying version; for
        // versions effective at 10 and 20 and a request at 25, both qualify and the one at 20 is
        // returned, while ties keep list order because Collections.sort is stable.
        Collections.sort(resolvedVersions, (x1, x2)-> {
        if (DataHelpers.toEpochDecimal(x1.EffectiveAsOfDate).compareTo(DataHelpers.toEpochDecimal(x2.EffectiveAsOfDate)) > 0) {
            return -1;
        } else {
        if (DataHelpers.toEpochDecimal(x2.EffectiveAsOfDate).compareTo(DataHelpers.toEpochDecimal(x1.EffectiveAsOfDate)) > 0) {
            return 1;
        } else {
            return 0;
        }
    } });
        return resolvedVersions.get(0);
    }

    @Override
    public TableVersion findVersionAsOf(LocalDateTime effectiveAsOf, LocalDateTime createdAsOf) {
        // With no effective date there is no point in time to match, so the default version is
        // used even when dated versions exist.
        if (effectiveAsOf == null) {
            return this.defaultVersion;
        }
        // Without a creation cutoff only the effective date matters, so the one-argument lookup
        // handles it.
        if (createdAsOf == null) {
            return this.findVersionAsOf(effectiveAsOf);
        }
        var resolvedVersions = new ArrayList<TableVersion>();
        for (var x:this.versions) {
            // A version must pass both cutoffs: effective at or before effectiveAsOf and created
            // at or before createdAsOf.
            if (DataHelpers.toEpochDecimal(x.EffectiveAsOfDate).compareTo(DataHelpers.dateTimeToDecimal(effectiveAsOf)) <= 0) {
                if (DataHelpers.toEpochDecimal(x.CreatedAsOfDate).compareTo(DataHelpers.dateTimeToDecimal(createdAsOf)) <= 0) {
                    resolvedVersions.add(x);
                }
            }
        }
        if (resolvedVersions.size() == 0) {
            return this.defaultVersion;
        }
        // Orders by effective date descending, then by creation date descending on ties; with
        // versions effective at 10 created at 20 and effective at 10 created at 30, a request for
        // effective 15 created 40 keeps both and returns the one created at 30.
        Collections.sort(resolvedVersions, (x1, x2)-> {

                if (DataHelpers.toEpochDecimal(x1.EffectiveAsOfDate).compareTo(DataHelpers.toEpochDecimal(x2.EffectiveAsOfDate)) > 0) {
        return -1;
        }

            if (DataHelpers.toEpochDecimal(x2.EffectiveAsOfDate).compareTo(DataHelpers.toEpochDecimal(x1.EffectiveAsOfDate)) > 0) {
                return 1;
            }
        else {
            if (DataHelpers.toEpochDecimal(x1.CreatedAsOfDate).compareTo(DataHelpers.toEpochDecimal(x2.CreatedAsOfDate)) > 0) {
                return -1;
            }
         else {
            if (DataHelpers.toEpochDecimal(x2.CreatedAsOfDate).compareTo(DataHelpers.toEpochDecimal(x1.CreatedAsOfDate)) > 0) {
                return 1;
            } else {
                return 0;
            }
        }
    } });
        return resolvedVersions.get(0);
    }


    @Override
    public TableVersion getDefaultVersion() {
        return this.defaultVersion;
    }

    @Override
    public int getIndex() {
        return this.index;
    }

    @Override
    public ResolvedTable resolveTable(RuleEngine ruleEngine, LocalDateTime effectiveAsOf, LocalDateTime createdAsOf) {
        return ruleEngine.contextData.resolveTable(this, effectiveAsOf, createdAsOf);
    }

    @Override
    public TableVersion findVersionByName(String versionName) {
        // A null name selects the default version; otherwise the first version whose name matches
        // is returned, or null when none matches.
        if (versionName == null) {
            return this.defaultVersion;
        }
        for (var x = 0; x < versions.size(); x++) {
            if (DataHelpers.equalsNullSafe(versions.get(x).VersionName, versionName)) {
                return versions.get(x);
            }
        }

        return null;
    }


    @Override
    public String getName() {
        return this.tableName;
    }

    @Override
    public ArrayList<TableVersion> getVersions() {
        return versions;
    }

    public void initialize() {
        // The default version uses VersionDates.defaultDate for both dates and a cache timeout of
        // 300.
        defaultVersion = new TableVersion(true, VersionDates.defaultDate, VersionDates.defaultDate, "(default)", 300);
        // Header names map to column positions, and the case-insensitive order makes lookups in
        // this map ignore letter case.
        var tableHeaders = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        tableHeaders.put("ID", 0);
        tableHeaders.put("Name", 1);
        defaultVersion.Table = DataHelpers.loadCsvTable(tableHeaders, "com.mellator.InvoiceSample", "bhf");

    }

}
