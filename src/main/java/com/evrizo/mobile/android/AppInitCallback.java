/*
 * Callback whose single method is handed the EvrizoApplication instance.
 */
package com.evrizo.mobile.android;

public interface AppInitCallback {

    void init(EvrizoApplication application);
}
