/*
 * Wraps the table of one chosen version, keeping the DataTable reference that the version held
 * when the wrapper was built.
 */
package com.mellator.InvoiceSample;

class ResolvedTable implements ResolvedTableMarker {
    private DataTable table;
    public ResolvedTable(TableVersion version) {
        this.table = version.Table;
    }
    public DataTable getTable() {
        return this.table;
    }
}
