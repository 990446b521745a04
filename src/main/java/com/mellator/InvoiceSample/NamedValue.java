/*
 * Holds a named string value; QueryProvider.query receives an array of these as its parameters.
 */
package com.mellator.InvoiceSample;

class NamedValue{
    public NamedValue(String key, String value){
        this.Name = key;
        this.Value = value;
    }
    public String Value;
    public String Name;
}
