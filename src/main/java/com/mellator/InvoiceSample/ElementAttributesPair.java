/*
 * Holds a string key with its map of attribute names to values; both are set in the constructor
 * and only read afterwards.
 */
package com.mellator.InvoiceSample;

import java.util.HashMap;

public class ElementAttributesPair
{
	private String key;
	private HashMap<String,String> value;

	public ElementAttributesPair(String key, HashMap<String,String> value)
	{
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public HashMap<String,String> getValue() {
		return value;
	}

}
