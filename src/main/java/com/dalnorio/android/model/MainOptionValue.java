/*
 * Holds one catalogue option value as an id and a name, with plain getters and setters.
 */
package com.dalnorio.android.model;

/**
 * An option value of the catalogue (option_values table): id and name.
 */
public class MainOptionValue {
	private int optionValueId;
	private String name;

	public int getOptionValueId() {
		return optionValueId;
	}

	public void setOptionValueId(int optionValueId) {
		this.optionValueId = optionValueId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
