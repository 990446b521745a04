/*
 * Adapts a resolved table and a TableQuery to the DataContainer operations. query runs the table
 * query against the source table and can keep only the first row. getScalar reads the first cell
 * of the first row and can insist on at most one row. getValueMap turns every matching row into an
 * entry of a key-to-display ValueMap.
 */
package com.mellator.InvoiceSample;

import java.math.BigDecimal;
import java.util.ArrayList;

/** Data container for a table query. **/
class TableQueryContainer implements DataContainer, ResolvedTableMarker{
    private ResolvedTable source;
    private TableQuery query;
    public TableQueryContainer(ResolvedTable source, TableQuery query){
        this.source = source;
        this.query = query;
    }
    @Override
    public void run(int stepParameter, TableResolverFactory context, Object[] parameters){
        throw ErrorFactory.notImplementedError("TableQueryDataContainer.Execute");
    }
    @Override
    public DataTable query(int stepParameter, TableResolverFactory context, ArrayList<Object> parameterMetadata, boolean fixedCycles){
        DataTable result = this.query.query(this.source.getTable(), parameterMetadata);
        // With fixedCycles, only the first row is kept, and an empty result is returned as it is.
        // Example: 3 matching rows become a table with 1 row.
        if(fixedCycles && result.GetCount() > 0){
            ArrayList rows = result.GetRows();
            // The subList view is copied into a new list, so the new table does not hold a view of
            // the original rows.
            ArrayList matchingRows = new ArrayList(rows.subList(0, 1));
            result = new DataTable(matchingRows);
        }
        return result;
    }
    @Override
    public Object getScalar(int stepParameter, TableResolverFactory context, ArrayList<Object> parameterMetadata, boolean fixedCycles, Object defaultValue){
        // Queried untruncated, so that with fixedCycles more than one row throws.
        DataTable result = this.query(stepParameter, context, parameterMetadata, false);
        // The BigDecimal comparison means count > 1. With fixedCycles 2 rows throw; without it,
        // the first row's value is used.
        if (fixedCycles && BigDecimal.valueOf(result.GetCount()).compareTo(BigDecimal.valueOf(1)) > 0){
            throw ErrorFactory.expectedZeroOrOneRowsError(String.valueOf(result.GetCount()));
        } else if(result.GetCount() == 0){
            return defaultValue;
        }
        // The scalar is the first column of the first row.
        return result.GetRows().get(0).getValueAt(0);
    }
    @Override
    public TableQuery getQuery(){ return this.query; }
    @Override
    public ValueMap getValueMap(TableResolverFactory ctx, String key, String display, ArrayList<Object> params){
        // A null or empty display column falls back to the key column, so each entry maps the key
        // to itself as text.
        if (DataHelpers.isNullOrEmpty(display)){
            display = key;
        }
        ArrayList<KeyValuePair> bindings = new ArrayList<>();
        // Every row is kept, unlike query with fixedCycles. Duplicate keys end with the last row's
        // value, because populate puts entries into a HashMap in order.
        for(TableRow row : this.query.query(this.source.getTable(), params).GetRows()){
            // Keys are converted to strings here; display values are converted later, in populate.
            bindings.add(new KeyValuePair(DataHelpers.toStringValue(row.getValue(key)), row.getValue(display)));
        }
        ValueMap values = new ValueMap();
        values.populate(bindings);
        return values;
    }
}
