/*
 * Public fields for an invoice record; the line item list starts empty.
 */
package com.mellator.InvoiceSample;

import java.util.ArrayList;

public class Invoice {

	public Long RuleExecutionCounter;

	public String Field1;

	public String Field3;
	public ArrayList<Object> LineItems = new ArrayList<Object>();
	public Long CustID;

}
