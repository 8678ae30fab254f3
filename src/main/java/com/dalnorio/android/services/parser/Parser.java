/*
 * Declares the single parse operation that turns a JSON string into a DalnorioType model object.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.DalnorioType;

import org.json.JSONException;

/**
 * Interface for Dalnorio parser
 *
 */
public interface Parser<T extends DalnorioType> {
	public T parse(String jsonString) throws JSONException;
}
