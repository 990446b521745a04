/*
 * Declares what a data source offers the engine: running with parameters, returning a table of
 * rows, reading one scalar with a fallback, building a key-to-display ValueMap, and exposing its
 * table query. TableQueryContainer implements it over a resolved table.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;

interface DataContainer{
    void run(int stepParameter, TableResolverFactory context, Object[] parameters);
    DataTable query(int stepParameter, TableResolverFactory context, ArrayList<Object> parameterMetadata, boolean fixedCycle);
    Object getScalar(int stepParameter, TableResolverFactory context, ArrayList<Object> parameterMetadata, boolean fixedCycle, Object fallback);
    ValueMap getValueMap(TableResolverFactory context, String key, String display, ArrayList<Object> parameterMetadata);
    TableQuery getQuery();
}
