package contacts.config;

import com.android.volley.i_2;

import request.CacheConfig;

/**
 * Holds the account config, cache settings and i_2 passed at construction. None of them is
 * reassigned afterwards.
 */
public abstract class SyncSource {
    private AccountConfig config;
    private CacheConfig cache;
    private i_2 response;

    public SyncSource(AccountConfig config, CacheConfig cache, i_2 response) {
        this.config = config;
        this.cache = cache;
        this.response = response;
    }

    public CacheConfig getCache() {
        return cache;
    }

    public i_2 getResponse() {
        return response;
    }
}
