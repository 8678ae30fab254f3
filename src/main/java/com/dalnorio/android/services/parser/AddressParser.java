/*
 * Maps one address JSON object onto a new Address, setting only the fields whose keys are present,
 * and passes the nested store_details value to StoreParser.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Address;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressParser extends AbstractParser<Address> {

	@Override
	public Address parse(String data) throws JSONException {
		// An absent key leaves that Address field at whatever the constructor set. A present key
		// of the wrong type makes its getter throw, and the whole parse then fails as
		// JSONException, discarding the fields already set.
		try {
			JSONObject root = new JSONObject(data);
			Address item = new Address();
			if(root.has("address_book_id")){
				item.setAddressBookId(root.getInt("address_book_id"));
			}
			if(root.has("city")){
				item.setCity(root.getString("city"));
			}
			if(root.has("company")){
				item.setCompany(root.getString("company"));
			}
			if(root.has("country_id")){
				item.setCountyId(root.getInt("country_id"));
			}
			// entry_postcode is read with getInt, so a number or a numeric string such as "3000"
			// is accepted, but text containing letters fails the parse.
			if(root.has("entry_postcode")){
				item.setEntryPostcode(root.getInt("entry_postcode"));
			}
			if(root.has("firstname")){
				item.setFirstName(root.getString("firstname"));
			}
			if(root.has("lastname")){
				item.setLastName(root.getString("lastname"));
			}
			if(root.has("minimum_order")){
				item.setMinumumOrder(root.getInt("minimum_order"));
			}
			if(root.has("state")){
				item.setState(root.getString("state"));
			}
			if(root.has("street_address")){
				item.setStreetAddress(root.getString("street_address"));
			}
			if(root.has("state")){
				item.setState(root.getString("state"));
			}
			if(root.has("suburb")){
				item.setSuburb(root.getString("suburb"));
			}
			if(root.has("surcharge")){
				item.setSurcharge(root.getDouble("surcharge"));
			}
			if(root.has("zone_id")){
				item.setZoneId(root.getInt("zone_id"));
			}
			if(root.has("t1")){
				item.setT1(root.getInt("t1"));
			}
			if(root.has("t2")){
				item.setT2(root.getInt("t2"));
			}
            if (root.has("store_details")) {
                // store_details is taken as JSON text and parsed by a new StoreParser for each
                // address.
                StoreParser parser = new StoreParser();
                item.setStore(parser.parse(root.getString("store_details")));
            }

            return item;
		}
		catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
	}
}
