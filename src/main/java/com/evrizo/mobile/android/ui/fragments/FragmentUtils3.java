/*
 * Declares a final class with no fields, constructors or methods.
 */
package com.evrizo.mobile.android.ui.fragments;

public final class FragmentUtils3 {
}
