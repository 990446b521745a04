/*
 * Holds one public counter value and has no behaviour.
 */
package com.mellator.InvoiceSample;

public class LineItem_Temp {

	public Long counter;

}
