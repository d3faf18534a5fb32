/*
 * Declares a final class with no fields or methods; it cannot be extended.
 */
package com.evrizo.mobile.android;

public final class UnusedHolderL {
}
