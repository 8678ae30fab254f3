/*
 * Accepts name, street, code, city and state, phone, fax and email values and discards them, as
 * every setter body is empty.
 */
package com.dalnorio.android.activities;

public class SearchResults {

	public void setName(String string) {

	}

	public void setStreet(String string) {

	}

	public void setCode(String string) {

	}

	public void setCityState(String string) {

	}

	public void setPhone(String string) {

	}

	public void setFax(String string) {

	}

	public void setEmail(String string) {

	}

}
