package com.zalrovel.event.broadcast;

/**
 * An error code with its message, carried by ErrorException.
 */
public class ErrorInfo {
	private final int code;
	private final String message;

	public ErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
