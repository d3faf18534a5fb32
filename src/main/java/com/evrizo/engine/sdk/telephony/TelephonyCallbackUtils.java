/*
 * Casts any object to Android's TelephonyCallback; null passes through the cast, and an object of
 * any other type throws ClassCastException.
 */
package com.evrizo.engine.sdk.telephony;

import android.telephony.TelephonyCallback;

public final class TelephonyCallbackUtils {
    public static TelephonyCallback asTelephonyCallback(Object callbackObject) {
        return (TelephonyCallback) callbackObject;
    }
}
