/*
 * Parses a catalogue reply that wraps everything in a data object. Its products, main_option and
 * options_values sections are passed as text to their own list parsers, and the results are stored
 * on one Catalogue.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Catalogue;
import com.dalnorio.android.model.MainOptionList;
import com.dalnorio.android.model.MainOptionValueList;
import com.dalnorio.android.model.ProductList;

import org.json.JSONException;
import org.json.JSONObject;

public class CatalogueParser extends AbstractParser<Catalogue> {

	public Catalogue parse(String data) throws JSONException{
		Catalogue result = null;
		
		try {
			JSONObject object = new JSONObject(data);
			// Without a data key the result is null rather than an empty Catalogue.
			if (object.has("data")){
				object = object.getJSONObject("data");
				result = new Catalogue();
				// Each section is optional, and a missing one leaves that list unset. The option
				// parsers also return null for an empty array, so those lists can be null even
				// when their key exists.
				if(object.has("products")){
					ProductListParser parser = new ProductListParser();
					ProductList productList = parser.parse(object.getString("products"));
					result.setProductList(productList);
				}
				if(object.has("main_option")){
					MainOptionListParser parser = new MainOptionListParser();
					MainOptionList optionList = parser.parse(object.getString("main_option"));
					result.setMainOptionList(optionList);
				}
				if(object.has("options_values")){
					MainOptionValueListParser parser = new MainOptionValueListParser();
					MainOptionValueList optionValueList = parser.parse(object.getString("options_values"));
					result.setMainOptionValueList(optionValueList);
				}
			}
		}
		catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
		
		return result;
	}
}
