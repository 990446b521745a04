package com.mellator.InvoiceSample;

import java.util.HashMap;

/**
 * Authoring metadata for a schema element: display name, data type, default value and custom
 * attributes keyed by element path.
 */
public class AuthoringMetadata
{
	private HashMap<String, HashMap<String,String>> attributes;

	public String DisplayName;

	public String DataType;

	public Object DefaultValue;

	public AuthoringMetadata(HashMap<String, HashMap<String,String>> attributes, 
		String displayName, String dataType, Object defaultValue) 
	{
		this.attributes = attributes;
		this.DisplayName = displayName;
		this.DataType = dataType;
		this.DefaultValue = defaultValue;
	}

	/// <summary>
	/// Returns a custom attribute of an element, or null if it is not present.
	/// </summary>
	/// <param name="xpath">The key of the element that contains the attribute.</param>
	/// <param name="attributeName">The name of the attribute.</param>
	/// <returns>The value of the custom attribute.</returns>
	public String GetAttributeValue(String xpath, String attributeName)
	{
		// Stays null when the attribute map is absent, either argument is null or empty, the path
		// is unknown, or the attribute is not on that element.
		String result = null;

		if(attributes != null
				&&
				!DataHelpers.isNullOrEmpty(xpath)
				&&
				!DataHelpers.isNullOrEmpty(attributeName))
		{
			if(attributes.containsKey(xpath))
		    {
				HashMap<String, String> nodeAttributes = attributes.get(xpath);

				if(!nodeAttributes.containsKey(attributeName))
			    {
			        result = null;
			    }
			    else
			    {
			        result = nodeAttributes.get(attributeName);
			    }
			}
		}

		return result;
	}
}
