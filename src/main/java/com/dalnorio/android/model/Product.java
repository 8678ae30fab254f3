/*
 * Holds one menu product as plain fields. The price fields are independent of each other: nothing
 * here derives finalPrice from price, specialPrice or tax. Quantity and finalPrice can be set but
 * have no getters.
 */
package com.dalnorio.android.model;

import java.util.List;

/**
 * A menu product; options are filled when the details are read.
 */
public class Product implements DalnorioType {
	private int productId;
	private String name;
	private String description;
	private String imageName;
	/**
	 * price, specialPrice and tax are kept as given; a special price of 0 is simply 0 and is not
	 * treated as "none" here.
	 */
	private double price;
	private double specialPrice;
	private double tax;
	private int categoryId;
	private int quantity;
	/**
	 * Has a setter only, and is never computed from the other prices in this class.
	 */
	private double finalPrice;
	/**
	 * Null until the product details are read and setOptions is called; the list reference is kept
	 * as given.
	 */
	private List<Option> options;

	public int getProductId() {
		return productId;
	}

	public void setProductId(int productId) {
		this.productId = productId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getSpecialPrice() {
		return specialPrice;
	}

	public void setSpecialPrice(double specialPrice) {
		this.specialPrice = specialPrice;
	}

	public double getTax() {
		return tax;
	}

	public void setTax(double tax) {
		this.tax = tax;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setFinalPrice(double finalPrice) {
		this.finalPrice = finalPrice;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}
}
