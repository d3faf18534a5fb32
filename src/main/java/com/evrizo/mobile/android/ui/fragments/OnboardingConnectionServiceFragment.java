/*
 * Onboarding step that only inflates the onboarding_7_connection_service layout without attaching
 * it to the container; any other behavior is inherited from BaseOnboardingFragment.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrizo.mobile.android.cloudberry.R;

public class OnboardingConnectionServiceFragment extends BaseOnboardingFragment {
   @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onboarding_7_connection_service, container, false);
    }
}
