/*
 * Base parser whose default parse returns null for any input; the parsers here override it.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.DalnorioType;

import org.json.JSONException;

public abstract class AbstractParser<T extends DalnorioType> implements Parser<T> {
	
    public T parse(String data) throws JSONException {
        return null;
    }
}
