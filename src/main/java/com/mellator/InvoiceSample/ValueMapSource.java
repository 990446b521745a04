/*
 * Declares a supplier of the string map that ValueMap.load installs.
 */
package com.mellator.InvoiceSample;

import java.util.HashMap;

interface ValueMapSource{
    HashMap<String, String> getValues();
}
