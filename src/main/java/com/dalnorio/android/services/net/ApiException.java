/*
 * Signals a failed call to the order server, carrying only a message.
 */
package com.dalnorio.android.services.net;

/**
 * Thrown when the order server cannot be reached or answers with a status other than 200.
 */
public class ApiException extends Exception {
	/**
	 * Fixed so that the serialized form stays stable while the class has no state of its own
	 * beyond Exception's.
	 */
	private static final long serialVersionUID = 1L;

	public ApiException(String message) {
		super(message);
	}
}
