package com.evrizo.mobile.android;

/**
 * An id that names no role of the user's configuration.
 */
public class IllegalRoleIdException extends RuntimeException {
}
