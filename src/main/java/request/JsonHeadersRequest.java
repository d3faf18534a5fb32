/*
 * Sends a JSONObject body through Volley's JsonObjectRequest with extra caller headers and parses
 * the reply into a JSONObject. Each constructor turns off caching. On every call getHeaders merges
 * fixed JSON Accept and Content-Type headers with the caller's map. parseNetworkResponse turns an
 * empty body into a null result instead of a parse error.
 */
package request;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for retrieving a {@link org.json.JSONObject} response body at a given URL, allowing for an
 * optional {@link org.json.JSONObject} to be passed in as part of the request body.
 */
public class JsonHeadersRequest extends JsonObjectRequest {

    /**
     * Null unless the headers constructor is used; that map is stored by reference and read on
     * every getHeaders call.
     */
    private Map<String, String> headers = null;
    private boolean headersEnabled = true;

    public JsonHeadersRequest(int method, String url, JSONObject jsonRequest,
                              Listener<JSONObject> listener, ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        headers = null;
        headersEnabled = true;
        setShouldCache(false);
    }

    public boolean getHeadersEnabled() {
        return headersEnabled;
    }

    public JsonHeadersRequest(int method, String url, JSONObject jsonRequest,
                              Map<String, String> headers,
                              Listener<JSONObject> listener, ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.headers = headers;
        headersEnabled = true;
        setShouldCache(false);
    }


    public JsonHeadersRequest(String url, JSONObject jsonRequest,
                              Listener<JSONObject> listener, ErrorListener errorListener) {
        // A null body selects method 0 and any other body selects POST, then the first constructor
        // does the rest.
        this(jsonRequest == null ? 0 : Method.POST, url, jsonRequest,
                listener, errorListener);
        setShouldCache(false);
    }

    @Override
    public String getBodyContentType() {
        return "application/json";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headersToSend = new HashMap<String, String>();
        headersToSend.put("Accept", "application/json");
        headersToSend.put("Content-Type", "application/json");
        getHeadersEnabled();
        // Caller entries are put after the defaults, so a caller's Accept or Content-Type replaces
        // the default value; keys match case-sensitively, so "accept" would be added as a separate
        // entry.
        if (headers != null) {
            for (String key : headers.keySet()) {
                headersToSend.put(key, headers.get(key));
            }
        }
        return headersToSend;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response) {
        try {
            // Charset comes from the Content-Type header, utf-8 when none is given.
            String jsonString = new String(
                    response.data,
                    HttpHeaderParser.parseCharset(
                            response.headers, "utf-8"));
            if (TextUtils.isEmpty(jsonString))
                jsonString = "";

            // Example: a body of {"ok":true} yields that object, an empty body yields success with
            // a null object, and text like "ok" fails in the JSONObject constructor and becomes a
            // ParseError.
            return Response
                    .success(
                            !TextUtils.isEmpty(jsonString) ? new JSONObject(
                                    jsonString) : null,
                            HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return Response.error(new ParseError(e));
        }
    }

}
