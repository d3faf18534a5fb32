package com.evrizo.mobile.android;

/**
 * An activity id the user configuration does not know. Callers catch it and ask for a fresh
 * configuration.
 */
public class IllegalActivityIdException extends RuntimeException {
    public IllegalActivityIdException(String activityId) {
        super("unknown activity id: " + activityId);
    }
}
