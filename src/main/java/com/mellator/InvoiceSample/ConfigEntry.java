/*
 * Holds one configuration entry: a key, a value, and an enabled flag that the constructor takes
 * from its mask argument.
 */
package com.mellator.InvoiceSample;

class ConfigEntry{
    public ConfigEntry(String key, String value, boolean mask){
        this.key = key;
        this.value = value;
        this.isEnabled = mask;
    }
    String key;
    String value;
    boolean isEnabled;
}
