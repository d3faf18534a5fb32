/*
 * Signs in with VoIP set up, then dials three times from the main activity and reads the activity
 * each dial starts. The number 112, and 1002 with VoipDisabled on, both start a native ACTION_CALL
 * for a tel: URI and leave the engine with no calls. 1002 with VoipDisabled off starts the app's
 * VoIP call action. Delivering that intent back to the activity creates the call, which is Calling
 * while the in-call screen shows and Connected after CallStart.advance(3500).
 */
package com.evrizo.mobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Place a call over VoIP, or natively for an emergency number or with VoIP off. */
@RunWith(RobolectricTestRunner.class)
public class PlaceCallTest {

    @Test
    public void emergencyAndVoipOffGoNativeOtherwiseVoipOpensTheInCallScreen() {
        MainFragmentActivity main = CallStart.signInWithVoip("alice", "alice-pass");
        // Takes off the activity start left by sign-in, so each later read returns the start its
        // own dial caused.
        AppStart.nextStartedActivity();

        CallStart.dial(main, "112");
        Intent native112 = AppStart.nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, native112.getAction());
        assertEquals("tel:112", native112.getDataString());
        assertTrue(CallStart.engine().getCallService().getCalls().isEmpty());

        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.VoipDisabled, true);
        CallStart.dial(main, "1002");
        Intent nativeCall = AppStart.nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, nativeCall.getAction());
        assertEquals("tel:1002", nativeCall.getDataString());
        assertTrue(CallStart.engine().getCallService().getCalls().isEmpty());

        // VoipDisabled is switched back off so the third dial takes the VoIP path.
        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.VoipDisabled, false);
        CallStart.dial(main, "1002");
        Intent voipCall = AppStart.nextStartedActivity();
        assertEquals("com.evrizo.mobile.android.voipcall", voipCall.getAction());
        CallStart.deliver(main, voipCall);
        Call call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals(Call.CallStates.Calling, call.getCallState());
        DialogFragment screen = CallStart.inCallScreen(main);
        assertNotNull("the in-call screen shows", screen);
        CallStart.advance(3500);
        assertEquals(Call.CallStates.Connected, call.getCallState());
    }
}
