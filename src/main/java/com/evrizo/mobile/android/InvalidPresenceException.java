package com.evrizo.mobile.android;

/**
 * A presence reply that cannot be stored.
 */
public class InvalidPresenceException extends Exception {
    public InvalidPresenceException(String message) {
        super(message);
    }
}
