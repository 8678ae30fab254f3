/*
 * Builds a Product from one product JSON object, which may use either of two key sets for the same
 * fields. It parses the nested "options" member with OptionListParser into the product's
 * OptionList. Keys are checked in a fixed order, and later matches overwrite earlier ones. Any
 * failure is rethrown as JSONException with only the message.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Option;
import com.dalnorio.android.model.OptionList;
import com.dalnorio.android.model.Product;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProductParser Class
 *
 */
public class ProductParser extends AbstractParser<Product> {
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public Product parse(String jsonString) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			Product product = new Product();
			
			// The short keys (id, name, price, tax) are read first and the products_-prefixed keys
			// and tax_rate later, so when both forms appear the later one wins; for {"id": 5,
			// "products_id": 7} the product id ends up 7.
			if(jObj.has("qty")){
				product.setQuantity(jObj.getInt("qty"));
			}
			if(jObj.has("id")){
				product.setProductId(jObj.getInt("id"));
			}
			if(jObj.has("name")){
				product.setName(jObj.getString("name"));
			}
			if(jObj.has("tax")){
				product.setTax(jObj.getDouble("tax"));
			}
			if(jObj.has("price")){
				product.setPrice(jObj.getDouble("price"));
			}
			if(jObj.has("final_price")){
				product.setFinalPrice(jObj.getDouble("final_price"));
			}
			if(jObj.has("products_description")){
				product.setDescription(jObj.getString("products_description"));
			}
			if(jObj.has("products_image")){
				product.setImageName(jObj.getString("products_image"));
			}
			if(jObj.has("products_name")){
				product.setName(jObj.getString("products_name"));
			}
			if(jObj.has("products_price")){
				product.setPrice(jObj.getDouble("products_price"));
			}
			if(jObj.has("products_id")){
				product.setProductId(jObj.getInt("products_id"));
			}
			if(jObj.has("special_price")){
				product.setSpecialPrice(jObj.getDouble("special_price"));
			}
			if(jObj.has("tax_rate")){
				product.setTax(jObj.getDouble("tax_rate"));
			}
			// OptionListParser absorbs its own errors, so bad option data yields a partial or null
			// OptionList here rather than an exception.
			if(jObj.has("options")){
				String optionList=jObj.getString("options");
				OptionListParser optlist=new OptionListParser();
				OptionList ol=optlist.parse(optionList);
				product.setOptions(ol);
				// For product id 215 only, each parsed option's id and name is written to standard
				// output.
				if(product.getProductId()==215){
					for(Option o:product.getOptions()){
							System.out.println("Options Just after Parsing for"+product.getProductId()+" : "+o.getOptionId()+" - "+o.getName());
					}
				}
			}
				
			return product;
		} catch (Exception e) {
				throw new JSONException(e.getLocalizedMessage());
		}
	}
}
