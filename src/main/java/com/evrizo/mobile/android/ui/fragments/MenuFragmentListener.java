package com.evrizo.mobile.android.ui.fragments;

/**
 * Implemented by the fragment component; HiltBaseFragment casts its component to it for
 * injection of the main menu.
 */
public interface MenuFragmentListener {
    void onMainMenuReady(MainMenuFragment mainMenuFragment);
}
