/*
 * Sends an uncached Volley request and decodes its JSON response body into the caller's class with
 * Gson. parseNetworkResponse runs on Volley's worker thread and returns either the decoded object
 * or a ParseError. deliverResponse then passes the object to the listener, and deliverError passes
 * failures to the error listener.
 */
package request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class GsonRequest<T> extends Request<T> {

    private final Listener<T> listener;
    private final ErrorListener errorListener;
    private final Class<T> responseType;
    private final Map<String, String> headers = new HashMap<>();
    private final Gson gson = new Gson();
    private boolean headersEnabled = true;

    public GsonRequest(int method, String url, Class<T> responseType,
                       Listener<T> listener, ErrorListener errorListener) {
        super(method, url, errorListener);

        this.responseType = responseType;
        this.listener = listener;
        this.errorListener = errorListener;
        headers.put("Accept", "application/json");
        // Turns off Volley's cache, so each call goes to the network.
        setShouldCache(false);
    }

    public boolean getHeadersEnabled() {
        return headersEnabled;
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(T response) {
        // With a null listener the decoded result is discarded.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        getHeadersEnabled();
        return headers;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response parseNetworkResponse(NetworkResponse response) {
        try {
            if (response.data != null) {
                // Charset comes from the Content-Type header, defaulting to UTF-8; e.g. [1,2]
                // decoded into a class expecting an object throws JsonSyntaxException and becomes
                // a ParseError.
                String json = new String(
                        response.data,
                        HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
                // With caching disabled this is null unless an entry was set on the request, so
                // nothing is written to the cache.
                Cache.Entry cacheEntry = getCacheEntry();
                return Response.success(
                        gson.fromJson(json, responseType),
                        cacheEntry);
            } else {
                // A missing body yields an error with an empty message.
                return Response.error(new VolleyError(""));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        }
    }
}
