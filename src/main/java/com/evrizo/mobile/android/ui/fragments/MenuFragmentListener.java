package com.evrizo.mobile.android.ui.fragments;

/**
 * Injector of the main menu: told once the menu fragment is attached.
 */
public interface MenuFragmentListener {
    void onMainMenuReady(MainMenuFragment mainMenuFragment);
}
