/*
 * Declares an empty final class in the fragments package, with no members.
 */
package com.evrizo.mobile.android.ui.fragments;

public final class FragmentConstants {
}
