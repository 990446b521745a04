package com.mellator.InvoiceSample;

/** Describes a single key value pair **/
class KeyValuePair{
    /**
     * The value is kept as an Object. ValueMap.populate converts it to a string.
     */
    public KeyValuePair(String k, Object v){
        this.key = k;
        this.value = v;
    }
    String key;
    Object value;
}
