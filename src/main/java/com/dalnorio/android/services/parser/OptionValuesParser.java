/*
 * Maps one option-value JSON object onto a ProductAttribute, copying name, price, option value id
 * and product id when each key is present. Absent keys leave the attribute's defaults. Any failure
 * becomes a JSONException with the original message.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.ProductAttribute;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser class for option values
 *
 */

public class OptionValuesParser extends AbstractParser<ProductAttribute> {
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public ProductAttribute parse(String jsonString) throws JSONException {
		
		try {
			JSONObject jObj = new JSONObject(jsonString);
			ProductAttribute pa = new ProductAttribute();
			
			if(jObj.has("name")){
				pa.setOptionValueName(jObj.getString("name"));
			}
			if(jObj.has("price")){
				// Price is kept as text here, while ProductParser reads its prices as doubles.
				pa.setPrice(jObj.getString("price"));
			}
			
			if(jObj.has("option_value_id")){
				pa.setOptionValueId(jObj.getInt("option_value_id"));
			}
			
			if(jObj.has("products_id")){
				pa.setProductId(jObj.getInt("products_id"));
			}
	        
		return pa;
			
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}

}
