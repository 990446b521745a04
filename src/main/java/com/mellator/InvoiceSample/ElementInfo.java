/*
 * Declares read access to an element's versioned table source, id and title.
 */
package com.mellator.InvoiceSample;

interface ElementInfo {
    VersionedTableSource getSource();
    String getId();
    String getTitle();
}
