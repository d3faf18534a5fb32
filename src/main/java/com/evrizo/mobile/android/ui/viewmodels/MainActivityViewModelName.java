/*
 * Holds a public static name for the main activity view model, the same string as the key class.
 */
package com.evrizo.mobile.android.ui.viewmodels;

public final class MainActivityViewModelName {
    public static String mainViewModelName = "com.evrizo.mobile.android.ui.viewmodels.MainFragmentActivityViewModel";
}
