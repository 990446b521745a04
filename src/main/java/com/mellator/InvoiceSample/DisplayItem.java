/*
 * Pairs a stored value with its display name; ValueDictionary builds these from the entries of a
 * ValueMap.
 */
package com.mellator.InvoiceSample;

/** Simple wrapper for key:value pairs. **/
class DisplayItem{
    public DisplayItem(String value, String displayName){
        this.Value = value;
        this.DisplayName = displayName;
    }
    public String Value;
    public String DisplayName;
}
