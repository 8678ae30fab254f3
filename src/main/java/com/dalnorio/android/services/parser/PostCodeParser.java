/*
 * Builds a PostCode from a lookup response, copying house number and road. When "store_details" is
 * present, StoreParser parses it into the attached Store. Any failure, including one inside the
 * store details, is rethrown as JSONException.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.PostCode;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser class for PostCode
 *
 */
public class PostCodeParser extends AbstractParser<PostCode> {
	@Override
	public PostCode parse(String jsonString) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			PostCode postCode = new PostCode();
			if(jObj.has("houseno")){
				postCode.setHouseNo(jObj.getString("houseno"));
			}
			if(jObj.has("road")){
				postCode.setRoad(jObj.getString("road"));
			}
			if(jObj.has("store_details")){
				StoreParser storeParser = new StoreParser();
				postCode.setStore(storeParser.parse(jObj.getString("store_details")));
			}
			return postCode;
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}
}
