/*
 * Callback reporting that an action succeeded or failed, carrying no result data.
 */
package com.evrizo.mobile.android;

public interface ActionCallback {
    void onSuccess();
    void onFailure();
}
