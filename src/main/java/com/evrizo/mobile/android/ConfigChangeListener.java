/*
 * Receives config load start, each config change, and load errors with reason and cause.
 */
package com.evrizo.mobile.android;

public interface ConfigChangeListener {
    void onConfigLoadStarted();
    void onConfigChanged(UserConfigManager.ConfigChange change);
    void onConfigError(int reasonRes, Throwable cause);
}
