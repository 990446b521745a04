/*
 * Data holder for one version of a lookup table: its two dates, name, default flag, table and
 * cache timeout.
 */
package com.mellator.InvoiceSample;

import java.time.LocalDateTime;

class TableVersion {
    public LocalDateTime CreatedAsOfDate;
    public LocalDateTime EffectiveAsOfDate;
    public boolean IsDefaultVersion;
    public String VersionName;
    public DataTable Table;
    public int CacheTimeout;
    public boolean RequiresVersionDatesToResolve;
    /**
     * The creation date comes before the effective date in the argument order;
     * RequiresVersionDatesToResolve is set to true for every instance.
     */
    public TableVersion(
        boolean IsDefaultVersion,
        LocalDateTime CreatedAsOfDate,
        LocalDateTime EffectiveAsOfDate,
        String VersionName,
        int CacheTimeout
    ) {
        this.IsDefaultVersion = IsDefaultVersion;
        this.CreatedAsOfDate = CreatedAsOfDate;
        this.EffectiveAsOfDate = EffectiveAsOfDate;
        this.VersionName = VersionName;
        this.CacheTimeout = CacheTimeout;
        this.RequiresVersionDatesToResolve = true;
    }
}
