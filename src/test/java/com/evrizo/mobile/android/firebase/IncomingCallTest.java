package com.evrizo.mobile.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J18: a call push makes the engine ring, the call notification shows, and answering connects. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    @Test
    public void pushRingsShowsTheNotificationAndAnswerConnects() throws Exception {
        MainFragmentActivity main = CallStart.signInWithVoip("alice", "alice-pass");
        AppStart.nextStartedActivity();

        Bundle push = new Bundle();
        push.putString("from", main.getString(R.string.gcm_defaultSenderId));
        push.putString("callId", "push-call-1");
        push.putString("remotePartyDisplayName", "Bob Baker");
        push.putString("remotePartyDisplayNumber", "1002");
        push.putString("remotePartyId", "bob@example.test");
        Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));
        AppStart.waitUntil("the engine reports the call", () -> !CallStart.engine().getCallService().getCalls().isEmpty());
        CallStart.advance(600);
        Call call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals(Call.CallStates.Ringing, call.getCallState());

        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification ringing = shadowOf(notifications).getNotification(123882);
        assertNotNull("the incoming call notification", ringing);
        ringing.actions[1].actionIntent.send(); // decline, answer
        AppStart.waitUntil("the call is answered", () -> call.getCallState() == Call.CallStates.Connected);
        assertTrue(AppStart.nextStartedActivity().getAction().equals("com.evrizo.mobile.android.voipcall"));
    }
}
