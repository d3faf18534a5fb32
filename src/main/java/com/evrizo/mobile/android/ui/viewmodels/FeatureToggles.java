/*
 * Reports whether the feature toggle is on; isEnabled always returns true.
 */
package com.evrizo.mobile.android.ui.viewmodels;

public final class FeatureToggles {
    public static boolean isEnabled() {
        return true;
    }
}
