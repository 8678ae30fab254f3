/*
 * Turns a customer JSON object into a Customer, copying only the keys present, including the
 * server's error flag and its error list.
 */
package com.dalnorio.android.services.parser;

import com.dalnorio.android.model.Customer;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerParser extends AbstractParser<Customer> {

    @Override
    public Customer parse(String data) throws JSONException {

        // A Customer is returned even when is_error is true, so that flag and errors are how a
        // caller tells a rejected request from a successful one. Ids and the postcode must be
        // integers or numeric strings, or the whole parse fails.
        try {
            JSONObject object = new JSONObject(data);
            Customer customer = new Customer();
            if(object.has("customers_id")){
                customer.setId(object.getInt("customers_id"));
            }
            if(object.has("customers_default_address_id")){
                customer.setDefaultId(object.getInt("customers_default_address_id"));
            }
            if(object.has("customers_firstname")){
                customer.setFirstName(object.getString("customers_firstname"));
            }
            if(object.has("customers_lastname")){
                customer.setLastName(object.getString("customers_lastname"));
            }
            if(object.has("entry_postcode")){
                customer.setPostCode(object.getInt("entry_postcode"));
            }
            if(object.has("is_error")){
                customer.setError(object.getBoolean("is_error"));
            }
            if(object.has("errors")){
                // errors is kept as the raw JSONArray, so reading its elements is left to the
                // caller.
                customer.setErrors(object.getJSONArray("errors"));
            }
            return customer;
        }
        catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
    }
}
