/*
 * Holds a string-to-string map, filled from a ValueMapSource or from key/value pairs, and answers
 * lookups with fallbacks. The map starts null, so load or populate must run before containsKey or
 * resolve.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;
import java.util.HashMap;

class ValueMap implements ResolvedTableMarker {
    HashMap<String, String> values = null;

    public boolean containsKey(String key) {
        // A key mapped to null counts as absent, just like a missing key.
        if(this.values.get(key) == null){
            return false;
        }
        return true;
    }
    public void load(ValueMapSource source) {
        this.values = source.getValues();
    }
    public void populate(ArrayList<KeyValuePair> values) {
        // Replaces any earlier map; a later duplicate key overwrites the earlier one.
        this.values = new HashMap<>();
        for (int i = 0; i < values.size(); i++) {
            this.values.put(values.get(i).key, DataHelpers.toStringValue(values.get(i).value));
        }
    }
    public String resolve(String key, String fallbackValue) {
        String value = this.values.get(key);
        // Example: with "A" mapped to an empty string, resolve("A", "x") returns "A", and for a
        // missing key it returns "x".
        if (value == null) {
            return fallbackValue;
        } else if (DataHelpers.isNullOrEmpty(value)) {
            return key;
        }
        return value;
    }
}
