/*
 * isEnabled() returns true unconditionally, and the class holds no state.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel;

public final class CreateEditGroupFeatureGate {

    public static boolean isEnabled() {
        return true;
    }
}
