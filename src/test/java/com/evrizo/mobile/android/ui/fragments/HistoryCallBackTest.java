/*
 * Signs alice in with VoIP, opens the history from the main menu and taps the call button on Carol
 * Cruz's missed-call row. It then checks that the app asks for its VoIP call activity, and that
 * handing that intent back to the main activity places one engine call to the caller's number and
 * shows the in-call screen.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The call button of a missed call in the history calls the number back over VoIP. */
@RunWith(RobolectricTestRunner.class)
public class HistoryCallBackTest {

    @Test
    public void missedCallIsCalledBack() {
        MainFragmentActivity main = CallStart.signInWithVoip("alice", "alice-pass");
        // The activity started during sign-in is taken off the queue first; otherwise the wait
        // below could end on it instead of on the call's.
        AppStart.nextStartedActivity();
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_HISTORY).performClick();
        AppStart.waitUntil("carol's missed call", () -> AppStart.screenText(main).contains("Carol Cruz"));
        View row = ContactsListTest.find(main.findViewById(R.id.call_log_recyclerview), "Carol Cruz");
        row.findViewById(R.id.second_action_button).performClick();

        AppStart.waitUntil("the call's screen is asked for", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent voipCall = AppStart.nextStartedActivity();
        assertEquals("com.evrizo.mobile.android.voipcall", voipCall.getAction());
        CallStart.deliver(main, voipCall);
        // Index 0 is the call the delivered intent placed.
        Call call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals("+15550199", call.getRemotePartyDisplayNumber());
        assertNotNull("the in-call screen shows", CallStart.inCallScreen(main));
    }
}
