/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrizo.mobile.android;

public final class EmptyMarkerEta {

}
