/*
 * Extends Volley's StringRequest so a caller can add a request body, custom headers and a content
 * type while still getting the response as a plain string. The body is sent as UTF-8 bytes. A null
 * body sends no body, and a null header map adds no extra headers.
 */
package request;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * A string request to the app's REST API, optionally with a JSON body and extra headers. The auth
 * header is added by the HTTP client from the request's tag.
 */
public class ApiStringRequest extends StringRequest {

    private final String body;
    private final Map<String, String> headers;
    /**
     * Defaults to JSON. It is read when the request is sent, so setContentType has to be called
     * before then.
     */
    private String contentType = "application/json; charset=utf-8";

    public ApiStringRequest(int method, String url, Response.Listener<String> listener,
                            Response.ErrorListener errorListener) {
        // The short form sends no body and no extra headers.
        this(method, url, null, null, listener, errorListener);
    }

    public ApiStringRequest(int method, String url, String body, Map<String, String> headers,
                            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.body = body;
        this.headers = headers;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String getBodyContentType() {
        return contentType;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // The caller's map is returned itself; only a null map is replaced by an empty one.
        return headers == null ? new HashMap<>() : headers;
    }
}
