package com.evrizo.mobile.android.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * Common base of the app's screens hosted by the main activity.
 */
public class BaseFragment extends Fragment {
}
