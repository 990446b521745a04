package com.mellator.InvoiceSample;

public class ExecutionException extends RuntimeException {

	private RuleExecutionLog log;

	/**
	 * Initializes a new instance of the ExecutionException class
	 * based on the specified RuleExecutionLog.
	 *
	 * @param log The execution log containing any errors encountered when executing rules.
	 */
	public ExecutionException(RuleExecutionLog log) {
		// The log must hold at least one runtime error. The first error's message becomes this
		// exception's message.
		super(log.RuntimeErrors.get(0).getMessage());
		this.log = log;
	}

	/**
	 * Gets the execution log after executing the rules.
	 */
	public RuleExecutionLog getLog() {
		return log;
	}
}
