package com.mellator.InvoiceSample;

import java.util.ArrayList;

/**
 * Outcome of a run. A new log reports success, no errors, and empty message and error lists.
 */
public class RuleExecutionLog
{

	/// <summary>
	/// Gets whether or not the rule executed successfully.
	/// </summary>
	private boolean succeeded = true;
	public boolean getSucceeded() {
		return succeeded;
	}

	public void setSucceeded(boolean succeeded) {
		this.succeeded = succeeded;
	}

	/// <summary>
	/// Gets whether the rule has errors reported in the execution.
	/// </summary>
	public boolean HasErrors = false;

	/// <summary>
	/// Gets the unstructured messages from the rule execution.
	/// </summary>
	public ArrayList<String> Messages;

	/// <summary>
	/// Gets the runtime errors from the rule execution.
	/// </summary>
	public ArrayList<EngineException> RuntimeErrors;

	public RuleExecutionLog()
	{
		this.Messages = new ArrayList<String>();
		this.RuntimeErrors = new ArrayList<EngineException>();
	}
}
