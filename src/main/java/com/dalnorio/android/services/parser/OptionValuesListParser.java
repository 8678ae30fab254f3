/*
 * Converts a JSON object keyed by attribute ids into a ProductAttributeList. One shared
 * OptionValuesParser parses each value, and each resulting attribute is stamped with its key as an
 * integer id. Entries are added in the order the key iterator yields them.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.ProductAttribute;
import com.dalnorio.android.model.ProductAttributeList;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser class for List of Option Values
 *
 */

public class OptionValuesListParser extends AbstractParser<ProductAttributeList> {
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public ProductAttributeList parse(String jsonString) throws JSONException {
		
		ProductAttributeList attributeFields=null;
		// Input that cannot be parsed throws JSONException straight from this constructor, without
		// wrapping.
		JSONObject rootObject = new JSONObject(jsonString);
		if(rootObject !=null ){
			attributeFields = new ProductAttributeList();
			OptionValuesParser opv = new OptionValuesParser();
			Iterator<?> key=rootObject.keys();
			while(key.hasNext()){
				String attributeKey=key.next().toString();
				String optionValueString=rootObject.getString(attributeKey);
				
				ProductAttribute pa;
				try {
					pa = opv.parse(optionValueString);
					// Every key must be a decimal integer: "12" gives attribute id 12, while a key
					// like "a" throws NumberFormatException, which is rethrown as JSONException
					// and ends the whole parse.
					pa.setAttributeId(Integer.parseInt(attributeKey));
					attributeFields.add(pa);
				} catch (Exception e) {
					throw new JSONException(e.getMessage());
				}
			}
		}
		
		return attributeFields;
	}

}
