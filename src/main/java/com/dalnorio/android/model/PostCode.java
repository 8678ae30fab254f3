/*
 * Holds either a post code look-up result or a delivery check message. Nothing here marks which
 * kind it is, so fields that were never set stay null.
 */
package com.dalnorio.android.model;

/**
 * A post code look-up (house number, road and serving store) or a delivery check message.
 */
public class PostCode implements DalnorioType {
	private String houseNo;
	private String road;
	private Store store;
	/**
	 * Set by the delivery check, and null after a plain address look-up unless it was set there
	 * too.
	 */
	private String serviceAvailability;

	public String getHouseNo() {
		return houseNo;
	}

	public void setHouseNo(String houseNo) {
		this.houseNo = houseNo;
	}

	public String getRoad() {
		return road;
	}

	public void setRoad(String road) {
		this.road = road;
	}

	public Store getStore() {
		return store;
	}

	public void setStore(Store store) {
		this.store = store;
	}

	public String getServiceAvailability() {
		return serviceAvailability;
	}

	public void setServiceAvailability(String serviceAvailability) {
		this.serviceAvailability = serviceAvailability;
	}
}
