/*
 * Exposes one public, non-final static string holding a fully qualified class name.
 */
package com.evrizo.mobile.android.ui.viewmodels;

public final class ViewModelClassNames {
    public static String CALL_DETAIL_VIEW_MODEL = "com.evrizo.mobile.android.ui.viewmodels.MenuViewModel";
}
