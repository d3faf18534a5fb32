/*
 * Drives an incoming VoIP call from push to hang-up under Robolectric. ring() signs in and
 * registers a dynamic-proxy CallStateListener that appends each new state to states. It then hands
 * the app a call push and waits until the engine holds a ringing call whose notification is
 * posted. Three tests end that call in different ways (the notification's answer action, its
 * decline action, or the in-call screen's End call button) and check the recorded states. The
 * fourth test denies the microphone and reads the server's call-state stream to confirm the device
 * refused the call.
 */
package com.evrizo.mobile.android.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;

import com.evrizo.engine.sdk.Call;
import com.evrizo.engine.sdk.CallStateListener;
import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.InputStreamReader;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** A call push makes the engine ring and the call notification show; the call is answered or declined. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    /**
     * JUnit builds a fresh instance for every test, so this manager and the states list below
     * never carry anything over from an earlier test.
     */
    private final NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
    /**
     * Only the listener that ring() registers fills this list, so it stays empty in the microphone
     * test, which never calls ring().
     */
    private final List<Call.CallStates> states = new ArrayList<>();
    private MainFragmentActivity main;
    private Call call;

    @After
    public void endCalls() {
        CallStart.hangUpAll();
    }

    @Test
    public void pushRingsShowsTheNotificationAndAnswerConnects() throws Exception {
        Notification ringing = ring();
        // send() fires the action's PendingIntent the way a tap on the notification button would.
        ringing.actions[1].actionIntent.send(); // decline, answer
        // The answer is checked through waitUntil rather than at once, because the Connected state
        // need not be reached when send() returns.
        AppStart.waitUntil("the call is answered", () -> call.getCallState() == Call.CallStates.Connected);
        // Answering must also start the app's call screen, which is recognised by its intent
        // action.
        assertTrue(AppStart.nextStartedActivity().getAction().equals("com.evrizo.mobile.android.voipcall"));
    }

    @Test
    public void theNotificationsDeclineEndsTheCallUnanswered() throws Exception {
        ring().actions[0].actionIntent.send();
        // The end of the call is detected by the engine's call list emptying, so every state
        // change has been recorded before the assertions below read states.
        AppStart.waitUntil("the call is over", () -> CallStart.engine().getCallService().getCalls().isEmpty());
        // states.toString() as the message prints the whole recorded sequence when the assertion
        // fails.
        assertTrue(states.toString(), states.contains(Call.CallStates.Declined));
        assertFalse(states.contains(Call.CallStates.Connected));
        // Declining must also remove the ringing notification, under the same id that ring()
        // looked it up by.
        assertNull(shadowOf(notifications).getNotification(123882));
    }

    @Test
    public void theInCallScreensEndDeclinesTheRingingCall() throws Exception {
        // The content intent acts on the screen and not on the call: it opens the app, and
        // deliver() hands the activity it started to the main screen.
        ring().contentIntent.send();
        CallStart.deliver(main, AppStart.nextStartedActivity());
        // Pressing End call while the call is still ringing must decline it, never connect it
        // first.
        CallStart.clickLabelled(CallStart.inCallScreen(main).requireView(), "End call");
        AppStart.waitUntil("the call is over", () -> CallStart.engine().getCallService().getCalls().isEmpty());
        assertTrue(states.toString(), states.contains(Call.CallStates.Declined));
        assertFalse(states.contains(Call.CallStates.Connected));
    }

    @Test
    public void withoutTheMicrophoneTheDeviceRefusesTheCallOnTheServerAndDoesNotRing() throws Exception {
        // This test skips ring(), so no listener is registered and the only evidence of the
        // refusal comes from the server.
        main = CallStart.signInWithVoip("alice", "alice-pass");
        // The permission is denied after sign-in and before the push, so only the handling of the
        // push sees RECORD_AUDIO missing.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        CallStart.push(main, "call-1"); // the server's call from Carol, offered to this device too
        // A refused offer shows up on the server as a "refusedInstances" entry, whose id starts
        // with "urn:uuid:", in the first data line that liveCalls returns.
        AppStart.waitUntil("the server no longer offers the call here", () -> liveCalls().contains("\"refusedInstances\":[\"urn:uuid:"));
        // The engine must never have taken on the call.
        assertTrue(CallStart.engine().getCallService().getCalls().isEmpty());
    }

    /** The user's calls as the server's call-state stream gives them first. */
    private static String liveCalls() {
        // Opens a GET on the user's server-sent-event stream and reads it line by line, returning
        // the first line that starts with "data:", prefix included. It returns "" if the stream
        // ends before any such line. IOExceptions are rethrown unchecked, so the method can be
        // called inside a waitUntil lambda.
        HttpURLConnection get;
        try {
            get = (HttpURLConnection) new URL(AppStart.server().baseUrl() + "/api/call/state/v1/sse/example.test/alice").openConnection();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // The stream requires the signed-in user's bearer ticket.
        get.setRequestProperty("Authorization", "Bearer ticket-alice-7f3a");
        try (BufferedReader in = new BufferedReader(new InputStreamReader(get.getInputStream(), StandardCharsets.UTF_8))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                if (line.startsWith("data:")) return line;
            }
            return "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            // Disconnecting in finally closes the connection even when a data line is returned
            // before the stream ends.
            get.disconnect();
        }
    }

    /** Signs in, hands the app a call push and waits until the call rings; returns its notification. */
    private Notification ring() {
        // Consuming the activity that sign-in started means the later nextStartedActivity calls
        // see only what the call itself starts.
        main = CallStart.signInWithVoip("alice", "alice-pass");
        AppStart.nextStartedActivity();
        // The Proxy implements CallStateListener without naming its other methods. For
        // onCallStateChanged it records args[1], the new state. Every other method returns false
        // when its return type is boolean and null otherwise, because returning null where a
        // primitive boolean is expected would throw.
        CallStart.engine().getCallService().registerCallStateListener((CallStateListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CallStateListener.class}, (proxy, method, args) -> {
                    if (method.getName().equals("onCallStateChanged")) {
                        states.add((Call.CallStates) args[1]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                }));
        // The push carries the id "push-call-1"; the engine's call list is empty until the push
        // has been handled.
        CallStart.push(main, "push-call-1");
        AppStart.waitUntil("the engine reports the call", () -> !CallStart.engine().getCallService().getCalls().isEmpty());
        // The call can appear in the list before it reaches Ringing, so the test clock is advanced
        // by 600 before its state is read.
        CallStart.advance(600);
        // The push offers a single call, so the first entry is the one under test.
        call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals(Call.CallStates.Ringing, call.getCallState());
        // The notification is looked up by the same fixed id that the decline test later expects
        // to be gone.
        Notification ringing = shadowOf(notifications).getNotification(123882);
        assertNotNull("the incoming call notification", ringing);
        return ringing;
    }
}
