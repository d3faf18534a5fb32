package com.evrizo.mobile.android.ui.fragments;

/**
 * Told when the user's availability is switched on or off in the presence menu.
 */
public interface MenuToggleListener {
    void onEnabledChanged(boolean enabled);
}
