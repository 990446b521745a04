/*
 * Contract for types that look up nested fields and collections by name.
 */
package com.mellator.InvoiceSample;

public interface ISchemaElementContainer
{
	Field GetField(String name);
	Collection GetCollection(String name);
}
