/*
 * Holds a soft and a hard cache lifetime in milliseconds, defaulting to 30,000 ms (30 seconds) and
 * 1,209,600,000 ms (14 days).
 */
package request;

/**
 * Configuration for caching of http requests.
 */
public class CacheConfig {

    public long softTtlMillis = 30 * 1000;
    public long hardTtlMillis = 14 * 24 * 60 * 60 * 1000;

    public long getHardTtlMillis() {
        return hardTtlMillis;
    }

    public void setSoftTtlMillis(long softTtlMillis) {
        this.softTtlMillis = softTtlMillis;
    }

    public void setHardTtlMillis(long hardTtlMillis) {
        this.hardTtlMillis = hardTtlMillis;
    }

}
