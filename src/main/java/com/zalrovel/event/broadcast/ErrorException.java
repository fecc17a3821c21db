/*
 * Checked exception that carries an ErrorInfo; all four constructors funnel into the two-argument
 * one.
 */
package com.zalrovel.event.broadcast;

public class ErrorException extends Exception {
	ErrorInfo error;
	
	public ErrorException(ErrorInfo error) {
		this(error, null);
	}
	
	public ErrorException(int code, String message){
		this(new ErrorInfo(code, message));
	}

	public ErrorException(ErrorInfo error, Exception e) {
		// error must be non-null, because its message becomes the exception message.
		super(error.getMessage(), e);
		this.error = error;
	}
	
	public ErrorException(int code, String message, Exception e){
		this(new ErrorInfo(code, message), e);
	}
	
	public ErrorInfo getError() {
		return error;
	}
}
