package contacts.config;

import com.android.volley.RequestQueue;

import request.CacheConfig;

/**
 * Holds the account config, cache settings and RequestQueue passed at construction. None of them is
 * reassigned afterwards.
 */
public abstract class SyncSource {
    private AccountConfig config;
    private CacheConfig cache;
    private RequestQueue response;

    public SyncSource(AccountConfig config, CacheConfig cache, RequestQueue response) {
        this.config = config;
        this.cache = cache;
        this.response = response;
    }

    public CacheConfig getCache() {
        return cache;
    }

    public RequestQueue getResponse() {
        return response;
    }
}
