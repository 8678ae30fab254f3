/*
 * Builds one Option from a JSON object, copying name and id when present and passing the "options"
 * member as text to OptionValuesListParser to fill the option's attributes. Any failure is
 * rethrown as JSONException with only the original message.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Option;
import com.dalnorio.android.model.ProductAttributeList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser Class For Option 
 *
 */
public class OptionParser extends AbstractParser<Option> {
	@Override
	public Option parse(String jsonString) throws JSONException {
		
		try {
			JSONObject jObj = new JSONObject(jsonString);
			Option option = new Option();
			
			if(jObj.has("name")){
				option.setName(jObj.getString("name"));
			}
			if(jObj.has("id")){
				// This id can be replaced by the caller; OptionListParser overwrites it with the
				// key the option was found under.
				option.setOptionId(jObj.getInt("id"));
			}
			if(jObj.has("options")){
				String productAttributeList=jObj.getString("options");
				OptionValuesListParser opv = new OptionValuesListParser();
				ProductAttributeList pa=opv.parse(productAttributeList);
				option.setAttributes(pa);
			}
			return option;
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}
}
