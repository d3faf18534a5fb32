/*
 * isEnabled() returns true unconditionally, and the class holds no state.
 */
package com.evrizo.mobile.android.ui.chat.viewmodel;

public final class ChatViewModelFeatureGate {

    public static boolean isEnabled() {
        return true;
    }
}
