/*
 * With VoIP switched off and call setup set to "callback", dialing a number opens
 * CallbackCallActivity instead of placing a VoIP call. The test starts that screen and waits until
 * the application has broadcast CALLBACK_SUCCESS. It then checks the broadcast's state extra and
 * that the screen shows the calling message.
 */
package com.evrizo.mobile.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** With call setup "callback" the server is asked to call back, and the screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class CallbackCallTest {

    @Test
    public void callbackSetupAsksTheServerAndTheScreenShowsTheCallback() {
        MainFragmentActivity main = CallStart.signInWithVoip("alice", "alice-pass");
        // Consuming the activity that sign-in started leaves the dial's activity next in the
        // queue.
        AppStart.nextStartedActivity();
        // These two settings are written after sign-in, right before the dial that must follow the
        // callback path.
        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.VoipDisabled, true);
        MobileConfig.getInstance().putString(MobileConfig.Keys.CallSetup, "callback");

        // The active network is given NET_CAPABILITY_VALIDATED in the shadow, so the dial runs on
        // a network that reports itself validated.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(network).setNetworkCapabilities(network.getActiveNetwork(), validated);

        CallStart.dial(main, "1002");
        // The dial starts the callback screen instead of a call screen.
        Intent callback = AppStart.nextStartedActivity();
        assertEquals(CallbackCallActivity.class.getName(), callback.getComponent().getClassName());
        CallbackCallActivity screen = AppStart.start(CallbackCallActivity.class, callback);
        // The callback request goes to the server, so the test waits for the broadcast rather than
        // checking at once.
        AppStart.waitUntil("the server answers the callback request", () -> reply() != null);

        // The state extra is read with a default of false, so a reply that lacks it fails the
        // assertion.
        assertTrue("the server accepted the callback", reply().getBooleanExtra("state", false));
        String text = AppStart.screenText(screen);
        assertTrue(text, text.contains(screen.getString(R.string.calling_to_message)));
    }

    /**
     * Scans every broadcast the application has sent so far and returns the first with action
     * CALLBACK_SUCCESS, or null if there is none. The list is read again on every call, which lets
     * waitUntil poll it.
     */
    private static Intent reply() {
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("CALLBACK_SUCCESS".equals(sent.getAction())) {
                return sent;
            }
        }
        return null;
    }
}
