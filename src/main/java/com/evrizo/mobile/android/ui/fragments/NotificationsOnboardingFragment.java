/*
 * Supplies a fragment whose view is only the onboarding_8_notifications layout, inflated without
 * attaching it to the container, with no behavior beyond BaseFragment.
 */
package com.evrizo.mobile.android.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrizo.mobile.android.cloudberry.R;

public class NotificationsOnboardingFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.onboarding_8_notifications, container, false);
    }
}
