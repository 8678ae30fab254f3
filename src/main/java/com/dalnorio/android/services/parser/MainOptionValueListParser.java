/*
 * Parses a top-level JSON array of product option values into a MainOptionValueList of
 * MainOptionValue items, each holding a value id and a name.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.MainOptionValue;
import com.dalnorio.android.model.MainOptionValueList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainOptionValueListParser extends AbstractParser<MainOptionValueList> {

	public MainOptionValueList parse(String data) throws JSONException{
		MainOptionValueList result = null;
		
		try {
			JSONArray array = new JSONArray(data);
			// An empty array yields null rather than an empty list. Every element must be an
			// object, and one lacking both keys is still added with default values. A non-numeric
			// products_options_values_id fails the whole parse as JSONException.
			if(array != null && array.length() > 0)
			{ 
				result = new MainOptionValueList();
				for(int i=0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					MainOptionValue item = new MainOptionValue();
					if(object.has("products_options_values_id")){
						item.setOptionValueId(object.getInt("products_options_values_id"));
					}
					if(object.has("products_options_values_name")){
						item.setName(object.getString("products_options_values_name"));
					}
					result.add(item);
				}
			}
			
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
		return result;	
	}
}
