/*
 * Reads the "order_status" array of a response and parses each element, in array order, into an
 * OrderList using one reused OrderParser.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Order;
import com.dalnorio.android.model.OrderList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for parsing the order list
 *
 */
public class OrderListParser extends AbstractParser<OrderList> {
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public OrderList parse(String jsonString) throws JSONException {

		OrderList orderlist = null;
		try {
			JSONObject jObj = new JSONObject(jsonString);
			// Without "order_status" the method returns null rather than an empty list, and an
			// empty array gives an empty list. A non-array value makes getJSONArray throw, and the
			// failure is rethrown as JSONException.
			if (jObj.has("order_status")) {
				JSONArray orders = jObj.getJSONArray("order_status");			
				orderlist = new OrderList();
				OrderParser orderParser = new OrderParser();
				for (int i = 0; i < orders.length(); i++) {
					// Each element is taken as its JSON text and parsed again by OrderParser; one
					// failing order aborts the whole list.
					String order = orders.getString(i);
					Order newOrder = orderParser.parse(order);
					orderlist.add(newOrder);
				}
			}
			
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
		return orderlist;
	}
}
