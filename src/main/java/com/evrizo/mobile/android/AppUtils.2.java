package com.evrizo.mobile.android;

/**
 * Final, so it cannot be subclassed; it declares no members.
 */
public final class AppUtils {
}
