/*
 * Empty final class with no fields or methods, in the util package.
 */
package org.gallarel.android.sdk.api.util;

public final class UtilMarker {}
