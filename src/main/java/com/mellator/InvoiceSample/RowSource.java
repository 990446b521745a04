package com.mellator.InvoiceSample;

import java.util.ArrayList;

/**
 * Row access contract: count, first, last, by index and the full list, plus registering a row
 * callback.
 */
interface RowSource {
    int getRowCount();
    MemberContainer getFirstRow();
    MemberContainer getLastRow();
    MemberContainer getRowAt(int rowIndex);
    ArrayList<MemberContainer> getRows();
    void addRowListener(DataHelpers.ValueRecordConsumer callback);
}
