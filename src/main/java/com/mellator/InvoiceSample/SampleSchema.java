/*
 * Schema host for the sample: it maps element names to their definitions and table names to their
 * table objects, filled once by the constructor, and answers lookups by name. findElement returns
 * null for an unknown name, while getTable throws a data-element-not-found error instead.
 */
package com.mellator.InvoiceSample;

import java.util.HashMap;

/**
**Provides Metadata about the Host Entity Schema
**/
class SampleSchema implements RuleSetElement
{
	/**
	 * Metadata built from no attribute pairs, with no display name, data type or default value.
	 */
	private AuthoringMetadata metadata = new AuthoringMetadata(
			KeyValueHelpers.toDictionary(new ElementAttributesPair[0]),null,null,null);
	private HashMap<String, Object> values = new HashMap<String,Object>();
	private HashMap<String, RuleMarker> tables = new HashMap<String, RuleMarker>();
	private HashMap<String, RuleSetSettings> elements = new HashMap<String, RuleSetSettings>();
	/**
	 * Index and name reported through the RuleSetElement contract.
	 */
	private int index = 2;
	private String schemaName = "InvoiceSample";
	
	public SampleSchema()
	{
		initializeElements();
	}

	public void initializeElements()
	{
		elements.put("Invoice", InvoiceSchema.Instance);
		elements.put("LineItem", LineItemMetadata.Instance);
		tables.put("CustomerTable", CustomerTableVersions.Instance);
		tables.put("ProductTable", ProductTableVersions.Instance);
	}

	@Override
	public AuthoringMetadata getAuthoringMetadata()
	{
		return metadata;
	}

	public RuleSetSettings findElement(String name)
	{
		return elements.get(name);
	}

	public RuleMarker getTable(String name)
	{
		RuleMarker table = tables.get(name);
		if(table == null) throw ErrorFactory.dataElementNotFoundError(name);
		return table;
	}

	@Override
	public int getIndex()
	{
		return index;
	}

	@Override
	public String getName()
	{
		return schemaName;
	}

	public Object getValue(String name) {
		return values.get(name);
	}
}
