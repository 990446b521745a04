/*
 * Declares access to a table query together with its list of configuration entries.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;

interface QueryHost {
    TableQuery getQuery();
    ArrayList<ConfigEntry> getEntries();
}
