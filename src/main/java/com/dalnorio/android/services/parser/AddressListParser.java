/*
 * Reads an object holding an addresses array and turns each element into an Address through
 * AddressParser, collecting them in an AddressList.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Address;
import com.dalnorio.android.model.AddressList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListParser extends AbstractParser<AddressList> {

	public AddressList parse(String data) throws JSONException{
		AddressList result = null;
		
		try {
			JSONObject object = new JSONObject(data);
			// Without an addresses key the result is null, while an empty array yields an empty
			// list. Each element is read back as JSON text and parsed again.
			if (object.has("addresses")){
				JSONArray addressArray = object.getJSONArray("addresses");
				result = new AddressList();
				AddressParser parser = new AddressParser();
				for(int i=0; i < addressArray.length(); i++){
					String addressString = addressArray.getString(i);
					Address address = parser.parse(addressString);
					result.add(address);
				}
			}
		}
		catch (Exception e) {
			throw new JSONException(e.getLocalizedMessage());
		}
		
		return result;
	}
}
