/*
 * Pairs an untyped key with an untyped value, both set at construction and read through getters.
 */
package com.mellator.InvoiceSample;

public class ObjectKeyValuePair
{
	private Object key;
	private Object value;

	public ObjectKeyValuePair(Object key, Object value)
	{
		this.key = key;
		this.value = value;
	}

	public Object getKey() {
		return key;
	}

	public Object getValue() {
		return value;
	}

}
