/*
 * Produces a Customer from a registration response by delegating to CustomerParser, choosing what
 * to parse from the "is_error" flag.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser Class for User Registration
 *
 */
public class RegisterParser extends AbstractParser<Customer> {
	@Override
	public Customer parse(String jsonString) throws JSONException {
		try {
			Customer customer = null;
			JSONObject jObj = new JSONObject(jsonString);
			if(jObj.has("is_error")){
				// When "is_error" equals "true" in any letter case, the whole response is parsed
				// as the customer; otherwise only the "result" member is. A response without
				// "is_error", or with a false flag and no "result", returns null.
				if(jObj.getString("is_error").equalsIgnoreCase("true")){
					CustomerParser custParser = new CustomerParser();
					customer = custParser.parse(jsonString);
				}
				else{
					if(jObj.has("result")){
						String result = jObj.getString("result");
						CustomerParser custParser = new CustomerParser();
						customer = custParser.parse(result);
					}
				}
			}
			return customer;
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}
}
