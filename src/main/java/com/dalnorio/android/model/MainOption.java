/*
 * Holds one catalogue option as an id and a name, with plain getters and setters.
 */
package com.dalnorio.android.model;

/**
 * An option of the catalogue (options table): id and name.
 */
public class MainOption {
	private int optionId;
	private String name;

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
}
