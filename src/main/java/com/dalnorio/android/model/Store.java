/*
 * Holds an outlet as plain fields filled through setters. Only statusText and storeName can be
 * read back; every other field is write-only in this class.
 */
package com.dalnorio.android.model;

/**
 * An outlet as the server describes it.
 */
public class Store implements DalnorioType {
	private String dateAdded;
	private String entryCity;
	private String entryCountry;
	private String entryEmail;
	private String fax;
	private String phone;
	/**
	 * Held as an int, so a post code with a leading zero loses it.
	 */
	private int postcode;
	private String state;
	private String streetAddress;
	private String suburb;
	private String lastModified;
	private String status;
	private String statusText;
	private String storeName;
	/**
	 * Has a setter only; the store's id cannot be read back from this class.
	 */
	private int storeId;

	public void setDateAdded(String dateAdded) {
		this.dateAdded = dateAdded;
	}

	public void setEntryCity(String entryCity) {
		this.entryCity = entryCity;
	}

	public void setEntryCountry(String entryCountry) {
		this.entryCountry = entryCountry;
	}

	public void setEntryEmail(String entryEmail) {
		this.entryEmail = entryEmail;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPostcode(int postcode) {
		this.postcode = postcode;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public void setSuburb(String suburb) {
		this.suburb = suburb;
	}

	public void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	public String getStoreName() {
		return storeName;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setStoreId(int storeId) {
		this.storeId = storeId;
	}
}
