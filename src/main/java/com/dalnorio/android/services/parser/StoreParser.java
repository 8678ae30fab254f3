/*
 * Copies a store record's JSON fields onto a Store, mostly one-to-one from the "entry_"-prefixed
 * keys; absent keys leave the Store's defaults. Any failure is rethrown as JSONException with the
 * original message.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Store;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser Class for Store
 *
 */
public class StoreParser extends AbstractParser<Store> {
	@Override
	public Store parse(String jsonString) throws JSONException {
		try {
			JSONObject jObj = new JSONObject(jsonString);
			Store store = new Store();
			if(jObj.has("date_added")){
				store.setDateAdded(jObj.getString("date_added"));
			}
			if(jObj.has("entry_city")){
				store.setEntryCity(jObj.getString("entry_city"));
			}
			if(jObj.has("entry_country")){
				store.setEntryCountry(jObj.getString("entry_country"));
			}
			if(jObj.has("entry_email")){
				store.setEntryEmail(jObj.getString("entry_email"));
			}
			if(jObj.has("entry_fax")){
				// The fax and phone setters omit the entry_ prefix of their JSON keys.
				store.setFax(jObj.getString("entry_fax"));
			}
			if(jObj.has("entry_phone")){
				store.setPhone(jObj.getString("entry_phone"));
			}
			if(jObj.has("entry_postcode")){
				// The postcode, and stores_id below, are read as ints. A non-numeric value fails
				// the whole store and, through PostCodeParser, the enclosing postcode lookup too.
				store.setPostcode(jObj.getInt("entry_postcode"));
			}
			if(jObj.has("entry_state")){
				store.setState(jObj.getString("entry_state"));
			}
			if(jObj.has("entry_street_address")){
				store.setStreetAddress(jObj.getString("entry_street_address"));
			}
			if(jObj.has("entry_suburb")){
				store.setSuburb(jObj.getString("entry_suburb"));
			}
			if(jObj.has("last_modified")){
				store.setLastModified(jObj.getString("last_modified"));
			}
			if(jObj.has("status")){
				store.setStatus(jObj.getString("status"));
			}
			if(jObj.has("status_text")){
				store.setStatusText(jObj.getString("status_text"));
			}
			if(jObj.has("store_name")){
				store.setStoreName(jObj.getString("store_name"));
			}
			// The store id comes from the plural key "stores_id".
			if(jObj.has("stores_id")){
				store.setStoreId(jObj.getInt("stores_id"));
			}
			return store;
		} catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}
}
