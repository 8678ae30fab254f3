/*
 * Holds the server's answer to an order as three strings, with plain getters and setters.
 */
package com.dalnorio.android.model;

/**
 * The server's answer to an order: error is the text "false" on success.
 */
public class OrderResponse implements DalnorioType {
	private String messages;
	/**
	 * This is text, not a boolean, so success is tested as "false".equals(getError()); a null
	 * value matches neither "true" nor "false".
	 */
	private String error;
	private String orderRef;

	public String getMessages() {
		return messages;
	}

	public void setMessages(String messages) {
		this.messages = messages;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getOrderRef() {
		return orderRef;
	}

	public void setOrderRef(String orderRef) {
		this.orderRef = orderRef;
	}
}
