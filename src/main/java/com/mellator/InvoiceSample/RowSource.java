package com.mellator.InvoiceSample;

import java.util.ArrayList;

/**
 * Read access to rule rows by position, plus registration of a callback for row values.
 */
interface RowSource {
    int getRowCount();
    RuleRow getFirstRow();
    RuleRow getLastRow();
    RuleRow getRowAt(int rowIndex);
    ArrayList<RuleRow> getRows();
    void addRowListener(DataHelpers.ValueRecordConsumer callback);
}
