/*
 * Holds one option of a product, with the list of attributes it offers.
 */
package com.dalnorio.android.model;

import java.util.List;

/**
 * An option of one product with the attributes (values and prices) it offers.
 */
public class Option implements DalnorioType {
	private int optionId;
	private String name;
	/**
	 * Null until it is set; the setter keeps the list reference it is given.
	 */
	private List<ProductAttribute> attributes;

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ProductAttribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(List<ProductAttribute> attributes) {
		this.attributes = attributes;
	}
}
