/*
 * Callback told when a connection is established or lost.
 */
package com.evrizo.mobile.android;

public interface ConnectionCallback {
    void onConnected();
    void onDisconnected();
}
