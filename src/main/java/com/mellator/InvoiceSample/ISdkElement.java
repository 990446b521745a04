/*
 * Common contract for an element id, a type label and a name.
 */
package com.mellator.InvoiceSample;

public interface ISdkElement 
{

	String GetElementId();

	String GetElementType();

	String GetName();
}
