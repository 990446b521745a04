/*
 * Holds a list of table rows; the array constructor copies them into a new list, while the list
 * constructor keeps the caller's own list, so later changes to that list show through GetRows and
 * GetCount.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.Arrays;

class DataTable {
    private ArrayList<TableRow> rows;

    public DataTable(TableRow[] rows) {
        this.rows = new ArrayList<TableRow>(Arrays.asList(rows));
    }
    public DataTable(ArrayList<TableRow> rows) {
        this.rows = rows;
    }

    public int GetCount() {
        return this.rows.size();
    }
    public ArrayList<TableRow> GetRows() {
        return this.rows;
    }

}
