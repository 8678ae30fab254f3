/*
 * Performs blocking HTTP calls with a fresh Apache DefaultHttpClient each time and returns the
 * response body as a string. performPostRequest and performGetRequest only build the request, and
 * performHTTPRequest executes it, accepts only status 200 and maps failures to ApiException. All
 * three are static synchronized, so they share the class lock and requests from different threads
 * run one at a time.
 */
package com.dalnorio.android.services.net;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpAPI {

    private static final int HTTP_STATUS_OK = 200;

    public static synchronized String performPostRequest(String baseUrl, String apiMethod, List<NameValuePair> pairs) throws ApiException, IOException {
        // The URL is baseUrl, a slash, then apiMethod; login_webservice.php, for example, gives
        // baseUrl/login_webservice.php. The form body is encoded as UTF-8, and building that
        // entity is where the declared IOException can come from.
        final HttpPost request = new HttpPost(baseUrl + "/" + apiMethod);
        if (pairs != null) {
            request.setEntity(new UrlEncodedFormEntity(pairs, HTTP.UTF_8));
        }
        return performHTTPRequest(request);
    }

    public static synchronized String performGetRequest(String baseUrl, String query, String apiMethod) throws ApiException {
        // Only the query is URL-encoded, using the platform default charset of the one-argument
        // encode. baseUrl, apiMethod and the query are joined directly, with no separator added.
        String encodedQuery = URLEncoder.encode(query);
        final HttpGet request = new HttpGet(baseUrl + apiMethod + encodedQuery);
        request.setHeader("User-Agent", "");
        return performHTTPRequest(request);
    }

    public static synchronized String performHTTPRequest(HttpUriRequest request) throws ApiException {
        // Because a new client is created per call, no connections or cookies carry over between
        // requests. The finally block shuts its connection manager down on every exit path.
        final HttpClient client = new DefaultHttpClient();
        try {
            final HttpResponse response = client.execute(request);
            final StatusLine status = response.getStatusLine();
            // Any status other than 200, including other 2xx codes, is treated as a failure.
            if (status.getStatusCode() != HTTP_STATUS_OK) {
                throw new ApiException("Invalid response from server: " + status.toString());
            }
            return EntityUtils.toString(response.getEntity());
        } catch (MalformedURLException e) {
            throw new Error(e);
        } catch (ApiException e) {
            // ApiException is rethrown as is, so the generic catch below does not wrap it a second
            // time.
            throw e;
        } catch (Exception e) {
            // Every other failure, such as an IOException from execute or from reading the body,
            // becomes an ApiException whose message embeds that exception's toString.
            throw new ApiException("Error requesting API: " + e);
        } finally {
            client.getConnectionManager().shutdown();
        }
    }
}
