package com.evrizo.mobile.android.ui.fragments;

/**
 * Base of the onboarding pages and of the screens shown like them.
 */
public class BaseOnboardingFragment extends BaseFragment {
}
