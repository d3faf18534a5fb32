/*
 * Holds a single Volley RequestQueue, built on first use, that sends its requests through an
 * OkHttp client from ApiClientFactory, and static helpers that describe a VolleyError. Requests
 * enter through addToRequestQueue. OkHttpStack copies the URL, a String tag, the headers, the body
 * and the method onto an OkHttp request, applies the Volley timeout, and turns the OkHttp reply
 * into Volley's HttpResponse. The error helpers read the status code and body of
 * error.networkResponse and fall back to the error's own message.
 */
package request;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.Volley;

import net.garrobex.ApiClientFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's Volley queue, sent over the OkHttp client of ApiClientFactory (the request's tag picks
 * the auth header), and the helpers that turn a VolleyError into text for logs and callers.
 */
public class VolleyErrorMessages {

    private static VolleyErrorMessages instance;
    private final Context context;
    /**
     * Null until getRequestQueue first runs; purge and addToRequestQueue both go through that
     * synchronized method.
     */
    private RequestQueue requestQueue;

    private VolleyErrorMessages(Context context) {
        // The application context is kept so that the process-wide instance does not keep an
        // activity alive.
        this.context = context.getApplicationContext();
    }

    public static synchronized VolleyErrorMessages getInstance(Context context) {
        if (instance == null) {
            instance = new VolleyErrorMessages(context);
        }
        return instance;
    }

    /**
     * Made on first use: the client's user agent names the engine, which the application creates
     * after this queue.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context, new OkHttpStack(ApiClientFactory.INSTANCE.buildClient()));
        }
        return requestQueue;
    }

    /** Empties the response cache; true once it is cleared. */
    public boolean purge() {
        getRequestQueue().getCache().clear();
        return true;
    }

    public <T> Request<T> addToRequestQueue(Request<T> request) {
        // Volley's add returns the same request it was given, so callers can keep it, for example
        // to cancel it later.
        return getRequestQueue().add(request);
    }

    /** The error's kind and HTTP status (0 when there was no response). */
    public static String getErrorType(VolleyError error) {
        if (error == null) {
            return "";
        }
        // For example, a timeout with no response reads "TimeoutError 0".
        int status = error.networkResponse != null ? error.networkResponse.statusCode : 0;
        return error.getClass().getSimpleName() + " " + status;
    }

    /** The response body when the server sent one, else the error's own message. */
    public static String getMessage(VolleyError error) {
        String body = responseBody(error);
        if (body != null && !body.isEmpty()) {
            return body;
        }
        // String.valueOf turns a null message into the text "null" rather than returning null.
        return error == null ? "" : String.valueOf(error.getMessage());
    }

    public static String responseBody(VolleyError error) {
        if (error == null || error.networkResponse == null || error.networkResponse.data == null) {
            return null;
        }
        // The body is decoded as UTF-8, whatever charset the server declared.
        return new String(error.networkResponse.data, StandardCharsets.UTF_8);
    }

    /** Volley's HTTP stack over OkHttp; the Volley request's tag becomes the OkHttp request's tag. */
    private static final class OkHttpStack extends BaseHttpStack {
        private final OkHttpClient client;

        OkHttpStack(OkHttpClient client) {
            this.client = client;
        }

        @Override
        public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                throws IOException, AuthFailureError {
            // The client is copied for each request with the Volley request's timeout on connect,
            // read and write. newBuilder keeps sharing the base client's connection pool and
            // dispatcher.
            int timeout = request.getTimeoutMs();
            OkHttpClient call = client.newBuilder()
                    .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                    .readTimeout(timeout, TimeUnit.MILLISECONDS)
                    .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                    .build();
            okhttp3.Request.Builder builder = new okhttp3.Request.Builder().url(request.getUrl());
            // Only String tags are forwarded to OkHttp; a tag of any other type is dropped.
            if (request.getTag() instanceof String) {
                builder.tag(request.getTag());
            }
            for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            // The additional headers are applied after the request's own headers, and header()
            // replaces any earlier value under the same name.
            for (Map.Entry<String, String> h : additionalHeaders.entrySet()) {
                builder.header(h.getKey(), h.getValue());
            }
            byte[] body = request.getBody();
            // MediaType.parse returns null for a content type it cannot read, and the body is then
            // sent without a media type.
            RequestBody requestBody = body == null ? null
                    : RequestBody.create(body, MediaType.parse(request.getBodyContentType()));
            switch (request.getMethod()) {
                // GET and HEAD are sent without a body even when the request has one, while DELETE
                // carries the body when there is one.
                case Request.Method.DEPRECATED_GET_OR_POST:
                case Request.Method.GET:
                    builder.get();
                    break;
                case Request.Method.DELETE:
                    builder.delete(requestBody);
                    break;
                case Request.Method.HEAD:
                    builder.head();
                    break;
                default:
                    String method = request.getMethod() == Request.Method.POST ? "POST"
                            : request.getMethod() == Request.Method.PUT ? "PUT"
                            : request.getMethod() == Request.Method.PATCH ? "PATCH"
                            : request.getMethod() == Request.Method.OPTIONS ? "OPTIONS" : "TRACE";
                    // OkHttp refuses POST, PUT and PATCH without a body, so an empty one is
                    // supplied. For example, a PUT whose getBody() is null sends zero bytes.
                    if (requestBody == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH"))) {
                        requestBody = RequestBody.create(new byte[0], null);
                    }
                    builder.method(method, requestBody);
            }
            Response response = call.newCall(builder.build()).execute();
            List<Header> headers = new ArrayList<>();
            for (int i = 0; i < response.headers().size(); i++) {
                headers.add(new Header(response.headers().name(i), response.headers().value(i)));
            }
            // The body is read in full before the response is closed, so the returned HttpResponse
            // holds bytes and no open stream.
            byte[] content = response.body() == null ? null : response.body().bytes();
            response.close();
            // Volley's HttpResponse has separate constructors for a response with content and one
            // without.
            return content == null ? new HttpResponse(response.code(), headers)
                    : new HttpResponse(response.code(), headers, content);
        }
    }
}
