/*
 * Public fields for a line item: product id, quantity and description.
 */
package com.mellator.InvoiceSample;

public class LineItem
{

	public Long ProductID;

	public Long Quantity;

	public String Description;

}
