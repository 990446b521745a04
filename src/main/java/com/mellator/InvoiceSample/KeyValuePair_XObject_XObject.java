package com.mellator.InvoiceSample;

/**
 * Immutable pair of an untyped key and value; either may be null.
 */
public class KeyValuePair_XObject_XObject
{
	private Object key;
	private Object value;

	public KeyValuePair_XObject_XObject(Object key, Object value)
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
