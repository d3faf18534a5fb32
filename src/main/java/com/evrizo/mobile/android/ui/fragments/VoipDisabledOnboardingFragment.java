/*
 * Shows a fixed onboarding screen; the fragment only inflates one layout into its container
 * without attaching it, and keeps no state or listeners.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrizo.mobile.android.cloudberry.R;

public class VoipDisabledOnboardingFragment extends BaseFragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onboarding_6_voip_disabled, container, false);
    }

}
