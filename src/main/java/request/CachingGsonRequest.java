/*
 * Fetches JSON over Volley, decodes it with Gson into the caller's class and caches it with the
 * soft and hard lifetimes given to the request. parseNetworkResponse first lets CachingRequest
 * build the cache entry, then replaces the raw response with the decoded object. deliverResponse
 * can drop results served from the cache while the device is online, using the cache-hit flag the
 * base class keeps from Volley's markers.
 */
package request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.EvrizoApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CachingGsonRequest<T> extends CachingRequest<T> {

    private final Map<String, String> headers2;
    private final Class<T> responseType;
    private final Listener<T> listener2;
    private final Gson gson = new Gson();
    /**
     * Null when the second constructor is used, in which case getBody falls back to the base
     * request body.
     */
    private String body;
    /**
     * Off by default, so every parsed response reaches the listener.
     */
    private boolean suppressCachedDelivery = false;

    /**
     * Make a request with a JSON body
     *
     * @param responseType Relevant class object, for Gson's deserialization
     */
    public CachingGsonRequest(int method, String url, String body, Class<T> responseType,
                              Listener<T> listener, ErrorListener errorListener,
                              long softTtlMillis, long hardTtlMillis) {
        super(method, url, listener, errorListener, softTtlMillis, hardTtlMillis);

        this.responseType = responseType;
        headers2 = new HashMap<>();
        headers2.put("Accept", "application/json");
        listener2 = listener;
        this.body = body;
    }

    public CachingGsonRequest(int method, String url, Class<T> responseType,
                              Listener<T> listener, ErrorListener errorListener,
                              long softTtlMillis, long hardTtlMillis) {
        super(method, url, listener, errorListener, softTtlMillis, hardTtlMillis);

        this.responseType = responseType;
        headers2 = new HashMap<>();
        headers2.put("Accept", "application/json");
        listener2 = listener;
    }


    @Override
    protected void deliverResponse(T response) {
        // Reduces to suppressed, connected and served from cache, because the not-connected term cancels
        // out. Without a connected network every response is delivered.
        if (suppressCachedDelivery
                && (!AppUtils.isNetworkConnected(EvrizoApplication.requireInstance()) || getCacheHit())
                && AppUtils.isNetworkConnected(EvrizoApplication.requireInstance())) {
            return;
        }
        listener2.onResponse(response);
    }

    public void setSuppressCachedDelivery(boolean suppressCachedDelivery) {
        this.suppressCachedDelivery = suppressCachedDelivery;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getBody() throws AuthFailureError {
        // A null body defers to Volley's Request.getBody; otherwise the JSON string is encoded
        // with the platform default charset.
        if (body == null)
            return super.getBody();

        return body.getBytes();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return super.getHeaders();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        // Called for its cache entry, whose soft and hard expiry come from this request's
        // lifetimes; its own result, the raw response, is not used.
        Response<T> response0 = super.parseNetworkResponse(response);
        try {
            if (response.data != null) {
                // Uses the charset from the Content-Type header, UTF-8 if none is given; e.g. a
                // body of {"id":5} for a class with an int id field decodes to an object whose id
                // is 5.
                String json = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                return Response.success(
                        gson.fromJson(json, responseType),
                        response0.cacheEntry);
            } else {
                // A missing body becomes an error with an empty message, which Volley routes to
                // deliverError.
                return Response.error(new VolleyError(""));
            }
        } catch (UnsupportedEncodingException e) {
            // Charset and JSON failures both surface as a ParseError wrapping the cause.
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
