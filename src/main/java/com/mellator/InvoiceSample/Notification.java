/*
 * Value object for one notification, holding its id, name, element id, type and associated field;
 * it starts active with no ordinal and no message, and its ISdkElement methods return the stored
 * id and name with a fixed type label.
 */
package com.mellator.InvoiceSample;

/*
 Tracks a notification and whether it is active.
 */

public class Notification implements ISdkElement
{
	public boolean IsActive = true;

	public int Id;

	public String Name;

	public String ElementId;

	public String Type;

	public String AssociatedField;

	public Long MultiFireOrdinal = null;

	public String Message = null;



	public Notification(int id, String name, String elementId, String type, String associatedField)
	{
		Id = id;
		Name = name;
		ElementId = elementId;
		Type = type;
		AssociatedField = associatedField;
	}

	public String GetElementId()
	{
		return this.ElementId;
	}

	public String GetElementType()
	{
		return "Notification";
	}

	public String GetName()
	{
		return this.Name;
	}
}
