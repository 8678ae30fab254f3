/*
 * Holds one placed order, filled through setters. Getters exist only for the order number, status,
 * delivery name, street, city, post code and grand total; the time, suburb, subtotal, delivery
 * charge, store name, store phone and product list can be set but not read back here.
 */
package com.dalnorio.android.model;

/**
 * A placed order as the order status call lists it.
 */
public class Order implements DalnorioType {
	/**
	 * The order number is held as a double, so it is printed in double format unless the caller
	 * formats it.
	 */
	private double deliveryOrderNo;
	private String timePlaced;
	private String status;
	private String deliveryName;
	private String streetAddress;
	private String suburb;
	private String city;
	private int postcode;
	/**
	 * The subtotal is text while the delivery charge and grand total are doubles. Nothing here
	 * adds them up: grandTotal is only ever the value that was set.
	 */
	private String subtotal;
	private double deliveryCharge;
	private double grandTotal;
	private String storeName;
	private String storePhone;
	/**
	 * The setter keeps the list it is given; there is no getter.
	 */
	private ProductList products;

	public double getDeliveryOrderNo() {
		return deliveryOrderNo;
	}

	public void setDeliveryOrderNo(double deliveryOrderNo) {
		this.deliveryOrderNo = deliveryOrderNo;
	}

	public void setTimePlaced(String timePlaced) {
		this.timePlaced = timePlaced;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getStreetAddress() {
		return streetAddress;
	}

	public void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public void setSuburb(String suburb) {
		this.suburb = suburb;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getPostcode() {
		return postcode;
	}

	public void setPostcode(int postcode) {
		this.postcode = postcode;
	}

	public void setSubtotal(String subtotal) {
		this.subtotal = subtotal;
	}

	public void setDeliveryCharge(double deliveryCharge) {
		this.deliveryCharge = deliveryCharge;
	}

	public double getGrandTotal() {
		return grandTotal;
	}

	public void setGrandTotal(double grandTotal) {
		this.grandTotal = grandTotal;
	}

	public void setStoreName(String storeName) {
		this.storeName = storeName;
	}

	public void setProducts(ProductList products) {
		this.products = products;
	}

	public void setStorePhone(String storePhone) {
		this.storePhone = storePhone;
	}
}
