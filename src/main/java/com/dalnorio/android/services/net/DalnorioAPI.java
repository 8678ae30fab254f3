/*
 * Client-side wrapper for the store's web services. Each method builds a list of form fields and
 * posts them through HttpAPI.performPostRequest to Dalnorio.API_ROOT plus a script name, then logs
 * the raw reply. It then either returns that text or hands it to the Parser the caller passes in.
 * Any exception thrown while parsing is rethrown as a JSONException carrying only the original
 * message, so callers see three failure kinds: ApiException for non-200 or transport errors,
 * IOException from building the form body, and JSONException for a reply the parser could not
 * read. All methods are static and keep no state between calls.
 */
package com.dalnorio.android.services.net;

import android.content.Intent;
import android.util.Log;

import com.dalnorio.android.app.Dalnorio;
import com.dalnorio.android.model.DalnorioType;
import com.dalnorio.android.model.Version;
import com.dalnorio.android.services.parser.Parser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class DalnorioAPI {

    /**
     * Posts the credentials as email_address and password. The parser the caller supplies decides
     * what concrete type comes back, but the return is typed only as DalnorioType, so a caller
     * needing the concrete type must cast it.
     */
    public static DalnorioType login(String username, String password, Parser<? extends DalnorioType> parser) throws ApiException, IOException, JSONException {
        String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "login_webservice.php";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
        pairs.add(new BasicNameValuePair("email_address", username));
        pairs.add(new BasicNameValuePair("password", password));
        // The call blocks on the calling thread until the whole reply body has been read, because
        // performPostRequest returns only after the HTTP exchange has finished.
        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("login", data);
        // Catching Exception rather than JSONException also turns parser runtime errors, such as a
        // NullPointerException or a bad cast, into JSONException. Only getLocalizedMessage is
        // carried over, so the original exception and its stack trace are not attached.
        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
    }

    private static void startActivity(Intent browserIntent) {
		
		
	}

	/**
	 * Takes the ten registration fields by position: salutation, first name, last name, email,
	 * telephone, postcode, street address, suburb, password and confirmation. With fewer than ten
	 * arguments, ArrayIndexOutOfBoundsException is thrown while the list is built, before any
	 * request is sent. Arguments beyond the tenth are ignored.
	 */
	public static DalnorioType registerNewUser(Parser<? extends DalnorioType> parser, String... params) throws ApiException, IOException, JSONException{
		String baseUrl = Dalnorio.API_ROOT;
		String apiMethod = "create_accnt_webservice.php";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(10);
        pairs.add(new BasicNameValuePair("salutation", params[0]));
        pairs.add(new BasicNameValuePair("firstname", params[1]));
        pairs.add(new BasicNameValuePair("lastname", params[2]));
        pairs.add(new BasicNameValuePair("email_address", params[3]));
        pairs.add(new BasicNameValuePair("telephone", params[4]));
        pairs.add(new BasicNameValuePair("postcode", params[5]));
        pairs.add(new BasicNameValuePair("street_address", params[6]));
        pairs.add(new BasicNameValuePair("suburb", params[7]));
        pairs.add(new BasicNameValuePair("password", params[8]));
        pairs.add(new BasicNameValuePair("confirmation", params[9]));
        final String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("Register new user", data);
        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
	}
	
	/**
	 * Sends the postcode as the single field pc to retreivePcWebservice.php and returns whatever
	 * the supplied parser makes of the reply.
	 */
	public static DalnorioType addressFromPostalCode(String pc, Parser<? extends DalnorioType> parser) throws ApiException, IOException, JSONException{
		String baseUrl = Dalnorio.API_ROOT;
		String apiMethod = "retreivePcWebservice.php";
		List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
        pairs.add(new BasicNameValuePair("pc", pc));
        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("Fetching address from postal code", data);
        
        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
	}
	
	/** Fetches the off peak discount time string from the server. */
	public static String getOpdTime() throws ApiException, IOException, JSONException{
		// Posts with no form fields and returns the reply body unparsed, so the caller gets the
		// server's text exactly as sent.
		String baseUrl = Dalnorio.API_ROOT;
		String apiMethod = "opdtime.php";
		// A null pair list makes performPostRequest skip setting an entity, so this POST carries
		// no body.
		String data = HttpAPI.performPostRequest(baseUrl, apiMethod, null);
		Log.i("Off Peak Discount time string: ", data);
        return data;
		        
    }

    public static DalnorioType fetchAddressOfCustomer(String customerId, Parser<? extends DalnorioType> parser) throws ApiException, IOException, JSONException {
        String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "default_address.php";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
        // String.valueOf on a String returns it unchanged. For a null customerId it yields the
        // text null, and that is what the server receives.
        pairs.add(new BasicNameValuePair("customer_id", String.valueOf(customerId)));
        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("Fetching address", data);

        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
    }

    /**
     * Has the same request shape as fetchAddressOfCustomer but takes the parser first. The
     * customer id goes out as customer_id to orderstatus_webservice.php.
     */
    public static DalnorioType getOrderStatus(Parser<? extends DalnorioType> parser, String customerId) throws ApiException, IOException, JSONException {
    	String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "orderstatus_webservice.php";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
        pairs.add(new BasicNameValuePair("customer_id", customerId));
        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("Fetching order details", data);
        
        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
	}
	
	/**
	 * Posts the delivery postcode as the single field deliverypc to
	 * check_postalcode_webservice.php and returns the supplied parser's result.
	 */
	public static DalnorioType checkDeliveryPc(Parser<? extends DalnorioType> parser, String deliverypc) throws ApiException, IOException, JSONException {
    	String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "check_postalcode_webservice.php";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
        pairs.add(new BasicNameValuePair("deliverypc", deliverypc));
        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("Fetching order details", data);
        
        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
	}

    /**
     * No parser is involved: the reply body comes back as a raw string, and JSONException is
     * declared but never thrown by this body.
     */
    public static String forgotPassword(String emailId) throws ApiException, IOException, JSONException{
        String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "passwordForgottenWebservice.php";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
        pairs.add(new BasicNameValuePair("email_address", emailId));
        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("Fetching password", data);
        return data;
    }

    /**
     * Builds the order submission from a map of optional fields. Only the six known keys are read
     * and any other key is ignored. A null map throws NullPointerException on the first get.
     */
    public static DalnorioType confirmOrder(Parser<? extends DalnorioType> parser,
                                              Map<String, String> parameters) throws ApiException, IOException, JSONException {
        String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "cart_list.php";
        // A capacity of 7 covers the six optional fields plus the fixed source field.
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(7);

        // Each key is sent only when its value is non-null, so a missing field is left out of the
        // form rather than posted empty. For example, a map holding only customer_id and
        // cart_items produces three fields once source is added.
        if (parameters.get("customer_id") != null) {
            pairs.add(new BasicNameValuePair("customer_id", parameters.get("customer_id").toString()));
        }

        if (parameters.get("cart_items") != null) {
            pairs.add(new BasicNameValuePair("cart_items", parameters.get("cart_items").toString()));
        }

        if (parameters.get("deliverypc") != null) {
            pairs.add(new BasicNameValuePair("deliverypc", parameters.get("deliverypc").toString()));
        }

        if (parameters.get("selected_address") != null) {
            pairs.add(new BasicNameValuePair("selected_address", parameters.get("selected_address").toString()));
        }

        if (parameters.get("comments") != null) {
            pairs.add(new BasicNameValuePair("comments", parameters.get("comments").toString()));
        }

        if (parameters.get("new_addresses") != null) {
            pairs.add(new BasicNameValuePair("new_addresses", parameters.get("new_addresses").toString()));
        }

        // source is always sent with the value A, whatever the map holds.
        pairs.add(new BasicNameValuePair("source", "A"));

        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        // The reply goes to standard output, not the Android log used by the other methods.
        System.out.println("OrderConfirmation Result: " + data);

        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }

    }
	
	/**
	 * Sends the locally known database and image versions. Both getters must return non-null
	 * values, since toString on null throws NullPointerException before any request is made.
	 */
	public static DalnorioType checkVersion(Parser<? extends DalnorioType> parser, Version version) throws ApiException, IOException, JSONException {
		String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "check_version.php";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(2);
        pairs.add(new BasicNameValuePair("db_version", version.getDbVersion().toString()));
        pairs.add(new BasicNameValuePair("image_version", version.getImageVersion().toString()));

        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("Result...", data);
        
        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
	}
	
	public static DalnorioType getCatalogue(Parser<? extends DalnorioType> parser) throws ApiException, IOException, JSONException{
		String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "menu_list.php";
        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, null);
        Log.i("Result...", data);
        
        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
    	
	}
	
	public static DalnorioType getNewImages(Parser<? extends DalnorioType> parser, int current_version) throws ApiException, IOException, JSONException{
		String baseUrl = Dalnorio.API_ROOT;
        String apiMethod = "get_images_webservice.php";
        List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);
        // The int version is sent as its decimal text; for example, 3 becomes the field
        // version_number=3.
        pairs.add(new BasicNameValuePair("version_number", String.valueOf(current_version)));
        
        String data = HttpAPI.performPostRequest(baseUrl, apiMethod, pairs);
        Log.i("Result...", data);
        
        try {
            return parser.parse(data);
        } catch (Exception e) {
            throw new JSONException(e.getLocalizedMessage());
        }
    	
	}
}
