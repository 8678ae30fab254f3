/*
 * Parses a top-level JSON array of product options into a MainOptionList of MainOption items, each
 * holding an id and a name.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.MainOption;
import com.dalnorio.android.model.MainOptionList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainOptionListParser extends AbstractParser<MainOptionList> {

	public MainOptionList parse(String data) throws JSONException{
		MainOptionList result = null;
		
		try {
			JSONArray array = new JSONArray(data);
			// An empty array yields null rather than an empty list. Every element must be an
			// object, and one lacking both keys is still added with default values. A non-numeric
			// products_options_id fails the whole parse.
			if(array != null && array.length() > 0)
			{ 
				result = new MainOptionList();
				for(int i=0; i < array.length(); i++){
					JSONObject object = array.getJSONObject(i);
					MainOption item = new MainOption();
					if(object.has("products_options_id")){
						item.setOptionId(object.getInt("products_options_id"));
					}
					if(object.has("products_options_name")){
						item.setName(object.getString("products_options_name"));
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
