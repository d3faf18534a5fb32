package com.evrizo.mobile.android.ui.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J19: the in-call screen's controls change the call on the engine, up to its end. */
@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {

    @Test
    public void muteHoldAndEndChangeTheCall() {
        MainFragmentActivity main = CallStart.signInWithVoip("alice", "alice-pass");
        AppStart.nextStartedActivity();
        CallStart.dial(main, "1002");
        CallStart.deliver(main, AppStart.nextStartedActivity());
        CallStart.advance(3500);
        Call call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals(Call.CallStates.Connected, call.getCallState());
        View screen = CallStart.inCallScreen(main).requireView();

        CallStart.clickLabelled(screen, "Mute");
        assertTrue(call.isMuted());
        CallStart.clickLabelled(screen, "Hold");
        CallStart.advance(1000);
        assertEquals(Call.CallStates.OnHold, call.getCallState());

        CallStart.clickLabelled(screen, "End call");
        CallStart.advance(3000);
        assertTrue("ended: " + call.getCallState(), call.getCallState().ordinal() >= Call.CallStates.Disconnecting.ordinal());
    }
}
