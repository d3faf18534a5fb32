/*
 * Holds a compile-time constant flag that isEnabled always returns as true.
 */
package com.evrizo.mobile.android.ui.viewmodels;

public final class FeatureGate {
    private static final boolean ENABLED = true;

    public static boolean isEnabled() {
        return ENABLED;
    }
}
