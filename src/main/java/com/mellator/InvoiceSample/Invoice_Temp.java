/*
 * Holds one public counter value and has no behaviour.
 */
package com.mellator.InvoiceSample;

public class Invoice_Temp {

	public Long counter;

}
