/*
 * Exposes the string map of a ValueMap for display. load shares the ValueMap's map reference,
 * GetItem looks up one key, and GetValues lists every entry as a DisplayItem. load must run first,
 * because the map starts out null.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.HashMap;

class ValueDictionary{
    private HashMap<String, String> values = null;
    public void load(ValueMap valueMap){ this.values = valueMap.values; }
    public DisplayItem GetItem(String ele){
        String dependentValue = this.values.get(ele);
        // A missing key gives null rather than an item.
        if(dependentValue == null){
            return null;
        }
        return new DisplayItem(ele, dependentValue);
    }
    public DisplayItem[] GetValues(){
        ArrayList<DisplayItem> array = new ArrayList<>();
        // The order follows HashMap iteration, so it is not predictable.
        for(String key : this.values.keySet()){
            array.add(new DisplayItem(key, this.values.get(key)));
        }
        return array.toArray(new DisplayItem[array.size()]);
    }
}
