package com.mellator.InvoiceSample;

import java.util.TreeMap;

/**
 * Holds one row's values together with a column-name-to-position map.
 */
class TableRow {
    private TreeMap<String, Integer> columnIndex;
    private Object[] values;
    public TableRow(TreeMap<String, Integer> incomingColumns, Object[] incomingData) {
        this.columnIndex = incomingColumns;
        this.values = incomingData;
    }

    public Object getValue(String name) {
        // An unknown column name throws the field-not-found error; how names match depends on the
        // map's comparator.
        if (this.columnIndex.containsKey(name)) {
            return this.values[this.columnIndex.get(name)];
        }
        throw ErrorFactory.fieldNotFoundError(name);
    }
    public Object getValueAt(int index) {
        return this.values[index];
    }
}
