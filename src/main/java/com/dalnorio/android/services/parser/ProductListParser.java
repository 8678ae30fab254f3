/*
 * Turns a JSON object keyed by category ids into one flat ProductList. It checks a fixed series of
 * category constants and, for each one present, parses its array of products and tags every
 * product with that category id. parse and setProductList share the categoryArray and productList
 * fields: parse assigns categoryArray just before each call, and setProductList appends to
 * productList. Products are grouped in the order of the checks below. Unlike OptionListParser,
 * failures here are rethrown as JSONException.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.model.Product;
import com.dalnorio.android.model.ProductList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProductList Parser Class
 *
 */
public class ProductListParser extends AbstractParser<ProductList>{
	/**
	 * Array for the category being processed; parse sets it immediately before each setProductList
	 * call.
	 */
	JSONArray categoryArray;
	/**
	 * Replaced with a new list on every parse, so an instance holds only the latest result.
	 */
	ProductList productList=null;
	
	@Override
	  public ProductList parse(String jsonString) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			if(jObj !=null ){
				productList = new ProductList();
				
				// Each known category id maps to an array of products
				if(jObj.has(String.valueOf(Dalnorio.PASTA_CATEGORY))){
					// getJSONArray throws if the value is not an array, which ends the whole
					// parse.
					categoryArray=jObj.getJSONArray(String.valueOf(Dalnorio.PASTA_CATEGORY));
					setProductList(Dalnorio.PASTA_CATEGORY);
				}
				if(jObj.has(String.valueOf(Dalnorio.PIZZA_CATEGORY))){
					categoryArray=jObj.getJSONArray(String.valueOf(Dalnorio.PIZZA_CATEGORY));
					setProductList(Dalnorio.PIZZA_CATEGORY);
				}
				if(jObj.has(String.valueOf(Dalnorio.BEVERAGES_CATEGORY))){
					categoryArray=jObj.getJSONArray(String.valueOf(Dalnorio.BEVERAGES_CATEGORY));
					setProductList(Dalnorio.BEVERAGES_CATEGORY);
				}
				if(jObj.has(String.valueOf(Dalnorio.APETIZERS_CATEGORY))){
					categoryArray=jObj.getJSONArray(String.valueOf(Dalnorio.APETIZERS_CATEGORY));
					setProductList(Dalnorio.APETIZERS_CATEGORY);
				}
				if(jObj.has(String.valueOf(Dalnorio.DESSERTS_CATEGORY))){
					categoryArray=jObj.getJSONArray(String.valueOf(Dalnorio.DESSERTS_CATEGORY));
					setProductList(Dalnorio.DESSERTS_CATEGORY);
				}
				if(jObj.has(String.valueOf(Dalnorio.PROMOTIONS_CATEGORY))){
					categoryArray=jObj.getJSONArray(String.valueOf(Dalnorio.PROMOTIONS_CATEGORY));
					setProductList(Dalnorio.PROMOTIONS_CATEGORY);
				}
				if(jObj.has(String.valueOf(Dalnorio.SPECIAL_CATEGORY))){
					categoryArray=jObj.getJSONArray(String.valueOf(Dalnorio.SPECIAL_CATEGORY));
					setProductList(Dalnorio.SPECIAL_CATEGORY);
				}
			}
		} catch (Exception e) {		
			throw new JSONException(e.getMessage());
		}
		return productList;
	}

	/**
	 * Parses each element of categoryArray as product JSON with one ProductParser and stamps it
	 * with categoryId. For example, a two-element array under the PASTA_CATEGORY key adds two
	 * products, both tagged PASTA_CATEGORY. Any failing element aborts the parse.
	 */
	private void setProductList(int categoryId) throws JSONException {
		try {
			if(categoryArray != null){
				ProductParser prdParser = new ProductParser();
				for(int i=0;i<categoryArray.length();i++){
					String product = categoryArray.getString(i);
					Product newProduct = prdParser.parse(product);
					newProduct.setCategoryId(categoryId);
					productList.add(newProduct);
				}
			}
		} catch (Exception ex) {
			throw new JSONException(ex.getMessage());	
		}
	}
}
