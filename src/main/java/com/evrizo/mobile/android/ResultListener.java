/*
 * Generic callback interface pairing onResult for a typed value with a separate onFinished signal.
 */
package com.evrizo.mobile.android;

public interface ResultListener<T> {
    void onResult(T result);
    void onFinished();
}
