package com.evrizo.mobile.android.ui.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.evrizo.engine.sdk.AudioController;
import com.evrizo.engine.sdk.Call;
import com.evrizo.engine.sdk.audiohandling.AppRTCAudioManager;
import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the in-call screen's controls change the call on the engine, up to its end. */
@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {

    private MainFragmentActivity main;
    private View screen;

    @After
    public void endCalls() {
        CallStart.hangUpAll();
    }

    @Test
    public void muteHoldAndEndChangeTheCall() {
        Call call = connect("1002");

        CallStart.clickLabelled(screen, "Mute");
        assertTrue(call.isMuted());
        CallStart.clickLabelled(screen, "Hold");
        CallStart.advance(1000);
        assertEquals(Call.CallStates.OnHold, call.getCallState());

        CallStart.clickLabelled(screen, "End call");
        CallStart.advance(3000);
        assertTrue("ended: " + call.getCallState(), call.getCallState().ordinal() >= Call.CallStates.Disconnecting.ordinal());
    }

    @Test
    public void keypadTonesSpeakerAndRecording() {
        Call call = connect("1002");
        CallStart.clickLabelled(screen, "Keypad");
        CallStart.clickLabelled(screen, "4");
        CallStart.clickLabelled(screen, "#");
        assertEquals("4#", ((TextView) screen.findViewById(R.id.incall_dtmf_input)).getText().toString());

        AudioController audio = CallStart.engine().getAudioController();
        CallStart.clickLabelled(screen, "Speaker");
        assertTrue(audio.isSpeakerPhoneOn());
        CallStart.clickLabelled(screen, "Speaker");
        assertEquals(AppRTCAudioManager.AudioDevice.EARPIECE, audio.getSelectedAudioDevice());

        CallStart.clickLabelled(screen, "Record");
        assertTrue(call.isRecording());
        CallStart.clickLabelled(screen, "Record");
        assertFalse(call.isRecording());
    }

    /** Signs in, dials the number and waits until the remote side has answered; the in-call screen shows it. */
    private Call connect(String number) {
        main = CallStart.signInWithVoip("alice", "alice-pass");
        AppStart.nextStartedActivity();
        CallStart.dial(main, number);
        CallStart.deliver(main, AppStart.nextStartedActivity());
        CallStart.advance(3500);
        Call call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals(Call.CallStates.Connected, call.getCallState());
        screen = CallStart.inCallScreen(main).requireView();
        return call;
    }
}
