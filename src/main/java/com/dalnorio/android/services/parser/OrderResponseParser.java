/*
 * Reads an order submission response into an OrderResponse, copying "messages", "error" and
 * "order_ref" as strings when present; absent keys leave the matching fields at their defaults.
 * Malformed input is rethrown as JSONException with the original message.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.OrderResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Order Response Parser
 * 
 */
public class OrderResponseParser extends AbstractParser<OrderResponse> {
	/* (non-Javadoc)
	 * @see com.dalnorio.android.services.parser.AbstractParser#parse(java.lang.String)
	 */
	@Override
	public OrderResponse parse(String jsonString) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			OrderResponse orderResponse = new OrderResponse();
			if(jObj.has("messages")){
				orderResponse.setMessages(jObj.getString("messages"));
			}
			// Error and order reference are copied independently, so a response carrying both sets
			// both fields.
			if(jObj.has("error")){
				orderResponse.setError(jObj.getString("error"));
			}
			if(jObj.has("order_ref")){
				orderResponse.setOrderRef(jObj.getString("order_ref"));
			}
			
			return orderResponse;
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}
}
