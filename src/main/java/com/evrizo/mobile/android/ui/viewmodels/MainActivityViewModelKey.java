/*
 * Holds a public static string key for the main activity view model.
 */
package com.evrizo.mobile.android.ui.viewmodels;

public final class MainActivityViewModelKey {
    public static String mainViewModelKey = "com.evrizo.mobile.android.ui.viewmodels.MainFragmentActivityViewModel";
}
