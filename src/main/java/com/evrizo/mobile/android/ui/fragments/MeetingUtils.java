/*
 * Declares a final class that has no declared members at all.
 */
package com.evrizo.mobile.android.ui.fragments;

public final class MeetingUtils {
}
