/*
 * Builds an account config from four string keys of the mobile config singleton, passing an empty
 * string as the fallback for each key.
 */
package contacts.config;

import com.evrizo.mobile.android.MobileConfig;

public class DefaultAccountConfig extends AccountConfig {
    public DefaultAccountConfig() {
        super(MobileConfig.getInstance().getString(MobileConfig.Keys.UserName, ""),
                MobileConfig.getInstance().getString(MobileConfig.Keys.UserDomain, ""),
                MobileConfig.getInstance().getString(MobileConfig.Keys.Ticket, ""),
                MobileConfig.getInstance().getString(MobileConfig.Keys.ServerAddress, ""));
    }
}
