/*
 * One cart line, holding both ids and the Product object, with no link kept between them. The
 * amount is per unit, and no line total is computed or stored here.
 */
package com.dalnorio.android.model;

import java.util.List;

/**
 * One cart line: a product with its chosen attributes, a quantity and the unit amount.
 */
public class CustomerBasket {
	private int basketId;
	/**
	 * setProduct does not change productId, so both have to be set when they should agree.
	 */
	private int productId;
	private int customerId;
	private int quantity;
	/**
	 * A line with quantity 2 at 3.5 each holds 3.5 here, not 7.0.
	 */
	private double amount;
	private Product product;
	/**
	 * Null until it is set; the setter keeps the list it is given, not a copy.
	 */
	private List<ProductAttribute> basketItemAttributes;

	public int getBasketId() {
		return basketId;
	}

	public void setBasketId(int basketId) {
		this.basketId = basketId;
	}

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public int getCustomerId() {
		return customerId;
	}

	public void setCustomerId(int customerId) {
		this.customerId = customerId;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public List<ProductAttribute> getBasketItemAttributes() {
		return basketItemAttributes;
	}

	public void setBasketItemAttributes(List<ProductAttribute> basketItemAttributes) {
		this.basketItemAttributes = basketItemAttributes;
	}
}
