/*
 * Builds an Order from one order JSON object, copying each known field when present. It parses the
 * "products" array element by element with ProductParser into a ProductList attached to the order.
 * Fields missing from the JSON keep the Order's defaults. Any failure, such as a type mismatch on
 * a numeric field or a bad product, is rethrown as JSONException with only the message, so one bad
 * field discards the whole order.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Order;
import com.dalnorio.android.model.ProductList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for parsing the order details
 *
 */
public class OrderParser extends AbstractParser<Order> {
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public Order parse(String jsonString) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			Order productOrder = new Order();
			
			if(jObj.has("delivery_order_number")){
				// The order number is read as a double rather than an int.
				productOrder.setDeliveryOrderNo(jObj.getDouble("delivery_order_number"));
			}
			// This key and "Grand Total" below contain a space or capitals and must match the JSON
			// exactly, unlike the underscore-style keys around them.
			if(jObj.has("time placed")){
				productOrder.setTimePlaced(jObj.getString("time placed"));
			}
			if(jObj.has("status")){
				productOrder.setStatus(jObj.getString("status"));
			}
			if(jObj.has("delivery_name")){
				productOrder.setDeliveryName(jObj.getString("delivery_name"));
			}
			if(jObj.has("street_address")){
				productOrder.setStreetAddress(jObj.getString("street_address"));
			}
			if(jObj.has("suburb")){
				productOrder.setSuburb(jObj.getString("suburb"));
			}
			if(jObj.has("city")){
				productOrder.setCity(jObj.getString("city"));
			}
			if(jObj.has("postcode")){
				// The postcode must convert to an int; a value getInt cannot convert makes the
				// whole order fail.
				productOrder.setPostcode(jObj.getInt("postcode"));
			}
			if(jObj.has("subtotal")){
				// Subtotal is kept as text, while delivery charge and grand total are read as
				// doubles.
				productOrder.setSubtotal(jObj.getString("subtotal"));
			}
			if(jObj.has("delivery_charge")){
				productOrder.setDeliveryCharge(jObj.getDouble("delivery_charge"));
			}
			if(jObj.has("Grand Total")){
				productOrder.setGrandTotal(jObj.getDouble("Grand Total"));
			}
			if(jObj.has("store_name")){
				productOrder.setStoreName(jObj.getString("store_name"));
			}
			if(jObj.has("store_phone")){
				productOrder.setStorePhone(jObj.getString("store_phone"));
			}
			if(jObj.has("products")){
				JSONArray productArray = jObj.getJSONArray("products");
				ProductList products = new ProductList();
				for(int i=0;i<productArray.length();i++){
					// Each element is turned back into JSON text and parsed on its own; a
					// "products" key holding an empty array still sets an empty ProductList on the
					// order.
					ProductParser prdParser = new ProductParser();
					String product = productArray.getString(i);
					products.add(prdParser.parse(product));
				}
				productOrder.setProducts(products);
			}
			
			return productOrder;
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}
}
