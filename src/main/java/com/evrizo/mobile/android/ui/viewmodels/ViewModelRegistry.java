/*
 * Exposes one public, non-final static string holding a fully qualified class name.
 */
package com.evrizo.mobile.android.ui.viewmodels;

public final class ViewModelRegistry {
    public static String VIEW_MODEL_CLASS_NAME = "com.evrizo.mobile.android.ui.viewmodels.MenuViewModel";
}
