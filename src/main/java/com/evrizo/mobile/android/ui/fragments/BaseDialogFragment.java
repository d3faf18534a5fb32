package com.evrizo.mobile.android.ui.fragments;

/**
 * Base of the app's full-screen dialogs, themed and inset like ThemedDialogFragment.
 */
public class BaseDialogFragment extends ThemedDialogFragment {
}
