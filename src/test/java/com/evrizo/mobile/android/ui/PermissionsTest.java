/*
 * Walks the onboarding pages by pressing next and answering each permission request by hand. The
 * microphone request is denied, which leads to the VoIP-disabled page. The next two requests are
 * granted and the one after the contacts page is denied. On the settings page, the go-to-settings
 * dialog's button must start ACTION_MANAGE_OVERLAY_PERMISSION. answer() always reads the most
 * recent request, so it must follow a press that made one.
 */
package com.evrizo.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Permission requests as the onboarding asks them, denied and granted, and the go-to-settings dialog. */
@RunWith(RobolectricTestRunner.class)
public class PermissionsTest {

    /**
     * Returns the simple class name of the first resumed fragment, or null.
     */
    private static String page(OnboardingActivity onboarding) {
        for (Fragment f : onboarding.getSupportFragmentManager().getFragments()) {
            if (f.getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) return f.getClass().getSimpleName();
        }
        return null;
    }

    /**
     * Idling after the click applies the page change or permission request it posted.
     */
    private static void press(OnboardingActivity onboarding, int button) {
        onboarding.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's answer to the request the app made last. */
    private static void answer(OnboardingActivity onboarding, boolean grant) {
        // Takes the last permission request and gives every requested permission the same result.
        // It also grants or denies those permissions in the shadow application, so later
        // permission checks match the answer. It then calls onRequestPermissionsResult directly
        // with the request's code and idles the looper so the reaction is applied.
        ShadowActivity.PermissionsRequest request = shadowOf(onboarding).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(request.requestedPermissions);
        }
        onboarding.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deniedAndGrantedRequestsLeadOnAndTheOverlayDialogOpensSettings() {
        AppStart.signIn("alice", "alice-pass");
        Intent intent = AppStart.nextStartedActivity();
        AppStart.waitUntil("the configuration is loaded",
                () -> MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureVoip, false));
        OnboardingActivity onboarding = AppStart.start(OnboardingActivity.class, intent);

        assertEquals("OnboardingVoipFragment", page(onboarding));
        press(onboarding, R.id.next);
        // The VoIP page requests two permissions, in this order.
        assertEquals(Arrays.asList(Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(onboarding).getLastRequestedPermission().requestedPermissions));
        answer(onboarding, false);
        // Denying the microphone leads to the VoIP-disabled page instead of the notifications
        // page.
        assertEquals("the microphone was denied", "VoipDisabledOnboardingFragment", page(onboarding));
        press(onboarding, R.id.next);

        assertEquals("NotificationsOnboardingFragment", page(onboarding));
        press(onboarding, R.id.next);
        answer(onboarding, true);
        assertEquals("PhoneOnboardingFragment", page(onboarding));
        press(onboarding, R.id.next);
        answer(onboarding, true);
        assertEquals("OnboardingContactsFragment", page(onboarding));
        press(onboarding, R.id.next);
        answer(onboarding, false);

        assertEquals("OnboardingSettingsFragment", page(onboarding));
        // The settings page shows a dialog, and its positive button (button1) must read as the
        // go_to_settings string.
        View settings = ShadowDialog.getLatestDialog().findViewById(android.R.id.button1);
        assertEquals(onboarding.getString(R.string.go_to_settings), ((android.widget.TextView) settings).getText().toString());
        settings.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder started = new StringBuilder();
        // Drains every activity started for a result and joins their actions, so a failure message
        // lists everything that was started.
        for (ShadowActivity.IntentForResult r; (r = shadowOf(onboarding).getNextStartedActivityForResult()) != null; ) {
            started.append(r.intent.getAction()).append(' ');
        }
        assertTrue(started.toString(), started.toString().contains(Settings.ACTION_MANAGE_OVERLAY_PERMISSION));
        // The earlier microphone denial left VoipDisabled set.
        assertTrue(MobileConfig.getInstance().getBoolean(MobileConfig.Keys.VoipDisabled, false));
        // Opening the overlay settings does not close the onboarding.
        assertFalse(onboarding.isFinishing());
    }
}
