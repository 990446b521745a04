/*
 * Unchecked exception that carries an error code string alongside its message and optional cause.
 */
package com.mellator.InvoiceSample;

public class EngineException extends RuntimeException {

	public String ErrorCode;

	public EngineException(String errorCode, String message){
		super(message);
		this.ErrorCode = errorCode;
	}

	public EngineException(String errorCode, String message, 
			RuntimeException innerException){
		super(message, innerException);
		this.ErrorCode = errorCode;
	}
}
