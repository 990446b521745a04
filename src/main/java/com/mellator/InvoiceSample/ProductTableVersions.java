/*
 * Supplies the versions of the product lookup table and picks one by point in time or by name.
 * As-of lookups keep versions whose effective date, and optionally creation date, is at or before
 * the requested moment. They sort the matches newest first and return the head, or the default
 * version when none match. The default version is created in the constructor with a three-column
 * header map and a table loaded from a resource, and resolveTable delegates to the engine's
 * context data.
 */
package com.mellator.InvoiceSample;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.TreeMap;

class ProductTableVersions implements RuleSetElement, RuleMarker, VersionedTableSource {
    private AuthoringMetadata metadata = new AuthoringMetadata(KeyValueHelpers.toDictionary(new ElementAttributesPair[0]), null, null, null);
    private int index = 35;
    private String tableName = "ProductTable";
    /**
     * Shared singleton; its private constructor runs initialize, so the default product table is
     * loaded when this field is first set up.
     */
    public static RuleMarker Instance = new ProductTableVersions();
    /**
     * Returned whenever no dated version matches; only initialize sets it.
     */
    TableVersion defaultVersion;
    /**
     * Dated versions searched by the as-of lookups; initialize leaves it empty, and getVersions
     * returns this same list.
     */
    ArrayList<TableVersion> versions = new ArrayList<TableVersion>();
    private ProductTableVersions() {
        initialize();
    }


    @Override
    public AuthoringMetadata getAuthoringMetadata() {
        return this.metadata;
    }

    @Override
    public TableVersion findVersionAsOf(LocalDateTime effectiveAsOf) {
        var resolvedVersions = new ArrayList<TableVersion>();
        for (var x:this.versions) {
            // A version qualifies when its effective date, compared as a DataHelpers decimal, is
            // equal to or earlier than the requested moment.
            if (DataHelpers.toEpochDecimal(x.EffectiveAsOfDate).compareTo(DataHelpers.dateTimeToDecimal(effectiveAsOf)) <= 0) {
                resolvedVersions.add(x);
            }
        }
        if (resolvedVersions.size() == 0) {
            return this.defaultVersion;
        }
        // Descending by effective date, so for qualifying versions effective at 10 and 20 the one
        // at 20 sits at index 0; equal dates keep their list order because the sort is stable.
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
        // A missing effective date gives nothing to match against, so the default version is
        // returned straight away.
        if (effectiveAsOf == null) {
            return this.defaultVersion;
        }
        // Without a creation cutoff, the search depends on effective date alone.
        if (createdAsOf == null) {
            return this.findVersionAsOf(effectiveAsOf);
        }

        var resolvedVersions = new ArrayList<TableVersion>();
        for (var x:this.versions) {
            // Both cutoffs must hold for a version to be kept.
            if (DataHelpers.toEpochDecimal(x.EffectiveAsOfDate).compareTo(DataHelpers.dateTimeToDecimal(effectiveAsOf)) <= 0) {
                if (DataHelpers.toEpochDecimal(x.CreatedAsOfDate).compareTo(DataHelpers.dateTimeToDecimal(createdAsOf)) <= 0) {
                    resolvedVersions.add(x);
                }
            }
        }
        if (resolvedVersions.size() == 0) {
            return this.defaultVersion;
        }
        // Effective date descending first, creation date descending second; versions effective at
        // 10 and created at 20 and at 30 both pass a request for effective 15 created 40, and the
        // one created at 30 is returned.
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
        // A null name means the default version; otherwise the scan returns the first name match,
        // or null when nothing matches.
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
        // Both dates come from VersionDates.defaultDate, with a cache timeout of 300.
        defaultVersion = new TableVersion(true, VersionDates.defaultDate, VersionDates.defaultDate, "(default)", 300);
        // Case-insensitive ordering lets lookups in this header map ignore letter case; the three
        // entries map names to column positions 0 to 2.
        var tableHeaders = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);
        tableHeaders.put("ID", 0);
        tableHeaders.put("Name", 1);
        tableHeaders.put("Price", 2);
        defaultVersion.Table = DataHelpers.loadCsvTable(tableHeaders, "com.mellator.InvoiceSample", "bkf");

    }

}
