/*
 * Cache settings that take the hard TTL from the mobile config CacheTtl key, or else keep the
 * inherited value.
 */
package contacts.config;

import com.evrizo.mobile.android.MobileConfig;

import request.CacheConfig;

public class CacheSource extends CacheConfig {
    public CacheSource() {
        setHardTtlMillis(MobileConfig.getInstance().getLong(
                MobileConfig.Keys.CacheTtl, getHardTtlMillis()));
    }
}
