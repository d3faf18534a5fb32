/*
 * After sign-in, and once the configuration enables VoIP, the test runs OnboardingActivity by
 * pressing skip when it is visible and next otherwise. It records the resumed fragment's class
 * name at each step and expects six pages in a fixed order. It then expects the activity to be
 * finishing, VoIP to be marked declined, AppOnBoardingActivity to be started and the onboarding
 * "shown" flag to be stored.
 */
package com.evrizo.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The first-run onboarding pages, in order, once; then the feature tutorial. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /**
     * Returns the simple class name of the first fragment in the RESUMED state, or null if none is
     * resumed.
     */
    private static String currentPage(OnboardingActivity onboarding) {
        for (Fragment f : onboarding.getSupportFragmentManager().getFragments()) {
            if (f.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) return f.getClass().getSimpleName();
        }
        return null;
    }

    @Test
    public void pagesShowInOrderOnceThenTheTutorial() {
        AppStart.signIn("alice", "alice-pass");
        Intent onboardingIntent = AppStart.nextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), onboardingIntent.getComponent().getClassName());
        // Waiting for FeatureVoip makes the VoIP page part of the flow.
        AppStart.waitUntil("the configuration is loaded",
                () -> MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false));

        OnboardingActivity onboarding = AppStart.start(OnboardingActivity.class, onboardingIntent);
        List<String> seen = new ArrayList<>();
        // At most 10 steps are taken, so a flow that never finishes ends the loop and then fails
        // on the list comparison instead of hanging.
        for (int i = 0; i < 10 && !onboarding.isFinishing(); i++) {
            seen.add(currentPage(onboarding));
            // Skip is preferred wherever it is visible; skipping the VoIP page is what leads to
            // VoipDisabledOnboardingFragment and to the VoipDisabled flag checked below.
            View skip = onboarding.findViewById(R.id.ignore);
            (skip.getVisibility() == View.VISIBLE ? skip : onboarding.findViewById(R.id.next)).performClick();
            // Idling the main looper runs the page change the click posted before the next page is
            // read.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(List.of("OnboardingVoipFragment", "VoipDisabledOnboardingFragment", "NotificationsOnboardingFragment",
                "PhoneOnboardingFragment", "OnboardingContactsFragment", "OnboardingSettingsFragment"), seen);
        assertTrue(onboarding.isFinishing());
        assertTrue("VoIP was declined", MobileConfig.getInstance().getBoolean(MobileConfig.Keys.VoipDisabled, false));
        assertEquals(AppOnBoardingActivity.class.getName(), AppStart.nextStartedActivity().getComponent().getClassName());

        // the flag the main screen reads before it starts the onboarding again
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("onboarding_prefs", Context.MODE_PRIVATE)
                .getBoolean("shown", false));
    }
}
