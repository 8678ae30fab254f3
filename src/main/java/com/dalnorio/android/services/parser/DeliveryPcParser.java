/*
 * Reads only the message field of a postcode check reply into a new PostCode as its service
 * availability text. A reply without message still yields a PostCode, with that field unset.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.PostCode;

import org.json.JSONException;
import org.json.JSONObject;

public class DeliveryPcParser extends AbstractParser<PostCode>{
	@Override
	public PostCode parse(String data) throws JSONException {

        try {
            JSONObject object = new JSONObject(data);
            PostCode postCode = new PostCode();

            if(object.has("message")){
            	postCode.setServiceAvailability(object.getString("message"));
            }
            return postCode;
        }
        catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
	}
}
