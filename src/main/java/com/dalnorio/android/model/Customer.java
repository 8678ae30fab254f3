/*
 * Holds a customer as login or registration returns it, as plain fields with getters and setters.
 * Nothing here keeps the error flag and the errors array consistent with each other.
 */
package com.dalnorio.android.model;

import org.json.JSONArray;

/**
 * A customer as login and registration return it; on a failed registration error is true and errors holds the server's messages.
 */
public class Customer implements DalnorioType {
	private int id;
	private int defaultId;
	private String firstName;
	private String lastName;
	/**
	 * Held as an int, so any leading zero of the post code is lost.
	 */
	private int postCode;
	private boolean error;
	/**
	 * Null until it is set, so a caller checks isError before reading it. The setter keeps the
	 * array reference it is given.
	 */
	private JSONArray errors;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDefaultId() {
		return defaultId;
	}

	public void setDefaultId(int defaultId) {
		this.defaultId = defaultId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getPostCode() {
		return postCode;
	}

	public void setPostCode(int postCode) {
		this.postCode = postCode;
	}

	public boolean isError() {
		return error;
	}

	public void setError(boolean error) {
		this.error = error;
	}

	public JSONArray getErrors() {
		return errors;
	}

	public void setErrors(JSONArray errors) {
		this.errors = errors;
	}
}
