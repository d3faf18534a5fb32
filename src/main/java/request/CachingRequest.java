/*
 * Base Volley request that caches parsed responses for fixed local lifetimes, replacing the expiry
 * the server asks for. The constructor stores the soft and hard lifetimes, and
 * parseNetworkResponse stamps them onto the cache entry. addMarker records whether the latest
 * result came from the cache, so subclasses can read it through getCacheHit.
 */
package request;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache.Entry;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class CachingRequest<T> extends Request<T> {

    private final Listener<T> listener;
    private final ErrorListener errorListener;
    private final Map<String, String> headers = new HashMap<>();
    private boolean shouldCache = true;
    /**
     * Both defaults are always replaced by the constructor's arguments.
     */
    private long softTtlMillis = 3 * 60 * 1000;
    private long hardTtlMillis = 24 * 60 * 60 * 1000;
    private boolean cacheHit = false;

    public CachingRequest(int method, String url,
                          Listener<T> listener, ErrorListener errorListener,
                          long softTtlMillis, long hardTtlMillis) {
        super(method, url, errorListener);

        this.listener = listener;
        this.errorListener = errorListener;
        this.softTtlMillis = softTtlMillis;
        this.hardTtlMillis = hardTtlMillis;
        headers.put("Accept", "application/json");
    }

    public boolean getShouldCache() {
        return shouldCache;
    }

    @Override
    public void addMarker(String tag) {
        super.addMarker(tag);
        // Volley adds cache-hit when its cache dispatcher serves an entry and
        // network-http-complete after an HTTP exchange, so the flag follows whichever came last; a
        // soft-expired hit followed by a refresh ends up false.
        if (tag.equals("cache-hit")) {
            cacheHit = true;
        } else if (tag.equals("network-http-complete")) {
            cacheHit = false;
        }
    }

    public boolean getCacheHit() {
        return cacheHit;
    }

    @Override
    public void deliverError(VolleyError error) {
        errorListener.onErrorResponse(error);
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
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
        getShouldCache();
        return headers;
    }


    @Override
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return super.parseNetworkError(volleyError);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
        // parseCacheHeaders returns null when the response forbids caching; a blank entry is made
        // so the response is still cached.
        if (cacheEntry == null) {
            cacheEntry = new Entry();
        }
        final long now = System.currentTimeMillis();

        // Example: with a soft lifetime of 180,000 ms and now at 1,000,000, softTtl becomes
        // 1,180,000; past that Volley delivers the cached copy and refreshes it, and past ttl it
        // refetches first.
        long serverExpires = now + softTtlMillis;
        long localExpires = now + hardTtlMillis;

        cacheEntry.data = response.data;
        cacheEntry.softTtl = serverExpires;
        cacheEntry.ttl = localExpires;
        String headerValue;
        headerValue = response.headers.get("Date");
        if (headerValue != null) {
            cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        headerValue = response.headers.get("Last-Modified");
        if (headerValue != null) {
            cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
        }
        cacheEntry.responseHeaders = response.headers;

        // The raw NetworkResponse itself is the result; CachingGsonRequest keeps only its cache
        // entry and supplies a parsed result.
        Response<T> tResponse = (Response<T>) Response.success(
                response,
                cacheEntry);
        return tResponse;
    }
}
