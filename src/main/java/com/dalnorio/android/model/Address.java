/*
 * A plain holder for one delivery address and the Store that serves it, filled through setters.
 * Only city, entryPostcode, minumumOrder, streetAddress, suburb, surcharge and store have getters;
 * the other fields can be set but not read back from this class.
 */
package com.dalnorio.android.model;

/**
 * A delivery address of a customer, read by AddressParser; store is the outlet that serves it.
 */
public class Address implements DalnorioType {
	private int addressBookId;
	private String city;
	private String company;
	private int countyId;
	/**
	 * An int cannot keep leading zeros, so a post code typed as 018956 is held as 18956.
	 */
	private int entryPostcode;
	private String firstName;
	private String lastName;
	/**
	 * The spelling is used exactly as it stands by the field, the getter and the setter.
	 */
	private int minumumOrder;
	private String state;
	private String streetAddress;
	private String suburb;
	private double surcharge;
	private int zoneId;
	private int t1;
	private int t2;
	/**
	 * The setter keeps the reference it is given, so later changes to that Store show through this
	 * address.
	 */
	private Store store;

	public void setAddressBookId(int addressBookId) {
		this.addressBookId = addressBookId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public void setCountyId(int countyId) {
		this.countyId = countyId;
	}

	public int getEntryPostcode() {
		return entryPostcode;
	}

	public void setEntryPostcode(int entryPostcode) {
		this.entryPostcode = entryPostcode;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public int getMinumumOrder() {
		return minumumOrder;
	}

	public void setMinumumOrder(int minumumOrder) {
		this.minumumOrder = minumumOrder;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public String getSuburb() {
		return suburb;
	}

	public void setSuburb(String suburb) {
		this.suburb = suburb;
	}

	public double getSurcharge() {
		return surcharge;
	}

	public void setSurcharge(double surcharge) {
		this.surcharge = surcharge;
	}

	public void setZoneId(int zoneId) {
		this.zoneId = zoneId;
	}

	public void setT1(int t1) {
		this.t1 = t1;
	}

	public void setT2(int t2) {
		this.t2 = t2;
	}

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}
}
