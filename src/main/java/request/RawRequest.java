/*
 * Sends raw bytes and hands the unparsed NetworkResponse, with its status, headers and body, to
 * the listener. Caching is off, and the content type defaults to application/json unless
 * setContentType supplies one. No request headers are sent while suppressHeaders is true.
 */
package request;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class RawRequest extends Request<NetworkResponse> {

    private final Listener<NetworkResponse> listener;
    private String contentType = null;
    private final ErrorListener errorListener;
    private final byte[] body;
    /**
     * Starts true and nothing in this class sets it, so getHeaders returns an empty map unless
     * getSuppressHeaders is overridden.
     */
    private boolean suppressHeaders = true;

    public RawRequest(int method, String url, byte[] body,
                      Listener<NetworkResponse> listener, ErrorListener errorListener) {
        super(method, url, errorListener);

        this.listener = listener;
        this.errorListener = errorListener;
        // Stored as given; a null array means the request carries no body.
        this.body = body;
        setShouldCache(false);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void deliverResponse(NetworkResponse response) {
        // A null listener drops the response.
        if (listener != null) {
            listener.onResponse(response);
        }
    }

    public boolean getSuppressHeaders() {
        return suppressHeaders;
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public byte[] getBody() {
        return body;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public String getBodyContentType() {
        // setContentType(null) restores the JSON default.
        if (contentType != null) {
            return contentType;
        } else {
            return "application/json";
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {

        if (getSuppressHeaders()) {
            return new HashMap<>();
        } else {
            return super.getHeaders();
        }
    }


    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // The cache entry is still built from the server headers, though with caching off
            // Volley does not store it.
            return Response.success(
                    response,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
