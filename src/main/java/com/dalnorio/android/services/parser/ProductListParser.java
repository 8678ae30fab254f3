package com.dalnorio.android.services.parser;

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
	 * Array currently being handed to setProductList. It must be assigned just before each call.
	 */
	JSONArray categoryArray;
	/**
	 * Replaced on each parse, so one instance must not parse on two threads at once.
	 */
	ProductList productList=null;
	
	@Override
	  public ProductList parse(String jsonString) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			if(jObj !=null ){
				// Products are appended grouped by category, in the order of the checks below.
				productList = new ProductList();
				
				// Each known category id maps to an array of products
				if(jObj.has(String.valueOf(21))){
					// getJSONArray throws if the value under a listed key is not an array, and
					// that fails the whole parse.
					categoryArray=jObj.getJSONArray(String.valueOf(21));
					setProductList(21);
				}
				if(jObj.has(String.valueOf(22))){
					categoryArray=jObj.getJSONArray(String.valueOf(22));
					setProductList(22);
				}
				if(jObj.has(String.valueOf(23))){
					categoryArray=jObj.getJSONArray(String.valueOf(23));
					setProductList(23);
				}
				if(jObj.has(String.valueOf(24))){
					categoryArray=jObj.getJSONArray(String.valueOf(24));
					setProductList(24);
				}
				if(jObj.has(String.valueOf(25))){
					categoryArray=jObj.getJSONArray(String.valueOf(25));
					setProductList(25);
				}
				if(jObj.has(String.valueOf(34))){
					categoryArray=jObj.getJSONArray(String.valueOf(34));
					setProductList(34);
				}
				if(jObj.has(String.valueOf(37))){
					categoryArray=jObj.getJSONArray(String.valueOf(37));
					setProductList(37);
				}
			}
		} catch (Exception e) {		
			throw new JSONException(e.getMessage());
		}
		return productList;
	}

	/**
	 * Parses each element of categoryArray and tags it with categoryId. A single bad product
	 * aborts the whole list.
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
