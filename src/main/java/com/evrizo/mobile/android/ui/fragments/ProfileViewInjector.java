package com.evrizo.mobile.android.ui.fragments;

/**
 * Injects the dependencies of a <code>ProfileViewFragment</code>.
 */
public interface ProfileViewInjector {
    /**
     * HiltThemedDialogFragment.inject() calls this at most once per fragment instance.
     */
    void injectFragment(ProfileViewFragment fragment);
}
