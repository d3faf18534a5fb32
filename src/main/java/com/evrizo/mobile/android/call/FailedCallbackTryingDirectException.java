package com.evrizo.mobile.android.call;

/** The server could not set up the callback call, so the number is to be called directly. */
public class FailedCallbackTryingDirectException extends Exception {
    public FailedCallbackTryingDirectException(String message) {
        super(message);
    }
}
