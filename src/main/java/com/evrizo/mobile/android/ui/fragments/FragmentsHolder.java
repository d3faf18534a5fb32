/*
 * Declares a final class with no fields, constructors or methods of its own.
 */
package com.evrizo.mobile.android.ui.fragments;

public final class FragmentsHolder {

}
