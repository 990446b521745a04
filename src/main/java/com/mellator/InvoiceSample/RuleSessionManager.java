/*
 * Builds a new session around a fresh engine over the sample schema, and returns a fixed version
 * string.
 */
package com.mellator.InvoiceSample;

public class RuleSessionManager
{

	public static RuleSession createRuleSession ()
	{
		return new RuleSession(new RuleEngine(new SampleSchema()));
	}

	public static String getVersion()
	{
		return "5.5.0.0";
	}
}
