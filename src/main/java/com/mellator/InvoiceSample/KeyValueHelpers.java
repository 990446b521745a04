package com.mellator.InvoiceSample;

import java.util.HashMap;

/**
 * Builds the attribute maps that AuthoringMetadata reads.
 */
class KeyValueHelpers {
    /**
     * Maps each element key to its attribute map; a later pair with the same key replaces an
     * earlier one.
     */
    public static HashMap<String, HashMap<String, String>> toDictionary(ElementAttributesPair[] pairs) {
        HashMap<String, HashMap<String, String>> attributes = new HashMap<>();
        for (ElementAttributesPair pair : pairs) {
            attributes.put(pair.getKey(), pair.getValue());
        }
        return attributes;
    }
}
