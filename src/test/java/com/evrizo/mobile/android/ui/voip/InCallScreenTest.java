/*
 * Robolectric tests of the in-call screen on top of the engine. Each test uses connect, which
 * signs alice in with VoIP, dials and waits until the call is connected, and stores the activity
 * and the in-call view in fields for the test to use. The tests click labelled controls and check
 * the engine's call, audio controller, notifications and window views. CallStart.advance moves
 * time on so that state changes settle, and every call is hung up after each test.
 */
package com.evrizo.mobile.android.ui.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.NotificationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.binding.CallViewBinding;
import app.binding.VoipIncallBinding;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;

/** The in-call screen's controls change the call on the engine, up to its end. */
@RunWith(RobolectricTestRunner.class)
public class InCallScreenTest {

    /**
     * Set by connect and read by the test that called it.
     */
    private MainFragmentActivity main;
    private View screen;

    @After
    public void endCalls() {
        // Hanging up every call after each test keeps a live call from carrying into the next one.
        CallStart.hangUpAll();
    }

    @Test
    public void muteHoldAndEndChangeTheCall() {
        Call call = connect("1002");

        CallStart.clickLabelled(screen, "Mute");
        assertTrue(call.isMuted());
        CallStart.clickLabelled(screen, "Hold");
        // A second passes because the hold is checked on the engine only after it settles.
        CallStart.advance(1000);
        assertEquals(Call.CallStates.OnHold, call.getCallState());

        CallStart.clickLabelled(screen, "End call");
        CallStart.advance(3000);
        // Any state from Disconnecting onward in the enum's order counts as ended, so the check
        // holds whichever final state the engine reaches.
        assertTrue("ended: " + call.getCallState(), call.getCallState().ordinal() >= Call.CallStates.Disconnecting.ordinal());
    }

    @Test
    public void aSingleCallOffersToAddAnother() {
        connect("1002");
        ArrayList<View> addCall = new ArrayList<>();
        screen.findViewsWithText(addCall, main.getString(R.string.bindings_add_call), View.FIND_VIEWS_WITH_TEXT);
        assertEquals("Add call is shown", 1, addCall.size());
        // The label's parent is the pressable control, so its enabled flag is what matters.
        assertTrue("Add call can be pressed", ((View) addCall.get(0).getParent()).isEnabled());
    }

    @Test
    public void keypadTonesSpeakerAndRecording() {
        Call call = connect("1002");
        CallStart.clickLabelled(screen, "Keypad");
        CallStart.clickLabelled(screen, "4");
        CallStart.clickLabelled(screen, "#");
        assertEquals("4#", ((TextView) screen.findViewById(R.id.incall_dtmf_input)).getText().toString());

        AudioController audio = CallStart.engine().getAudioController();
        CallViewBinding controls = ((VoipIncallBinding) DataBindingUtil.getBinding(screen)).callView;
        // The speaker control shows an icon for the current route before any click.
        assertNotNull("the speaker shows its route's icon", controls.speakerIcon.getDrawable());
        CallStart.clickLabelled(screen, "Speaker");
        assertTrue(audio.isSpeakerPhoneOn());
        assertFalse("the speaker leaves the record icon unlit", controls.recordIcon.isSelected());
        CallStart.clickLabelled(screen, "Speaker");
        // Turning the speaker off returns the route to the earpiece.
        assertEquals(AppRTCAudioManager.AudioDevice.EARPIECE, audio.getSelectedAudioDevice());

        CallStart.clickLabelled(screen, "Record");
        assertTrue(call.isRecording());
        CallStart.clickLabelled(screen, "Record");
        assertFalse(call.isRecording());
    }

    @Test
    public void withABluetoothHeadsetTheRouteIsChosenFromTheDeviceMenu() {
        AudioManager audioManager = RuntimeEnvironment.getApplication().getSystemService(AudioManager.class);
        // A Bluetooth SCO output is added before the call, so the route control opens a device
        // menu instead of toggling the speaker.
        shadowOf(audioManager).addOutputDevice(AudioDeviceInfoBuilder.newBuilder()
                .setType(AudioDeviceInfo.TYPE_BLUETOOTH_SCO).build(), true);
        connect("1002");
        TextView route = screen.findViewById(R.id.speaker_text);
        // The control is found by its current label, which depends on the route in use.
        CallStart.clickLabelled(screen, route.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.bluetooth).performClick();
        // The route change is applied on the main looper, so it is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppRTCAudioManager.AudioDevice.BLUETOOTH, CallStart.engine().getAudioController().getSelectedAudioDevice());
        assertEquals("Bluetooth", route.getText().toString());
    }

    @Test
    public void leavingTheAppDuringACallShowsTheBubbleThatLeadsBack() {
        connect("1002");
        // Overlay permission is granted, since the bubble is drawn as a window over other apps.
        ShadowSettings.setCanDrawOverlays(true);
        // the user leaves the app (the sign-in screens that Robolectric keeps started hold the process in front)
        Instrumentation instrumentation = new Instrumentation();
        instrumentation.callActivityOnPause(main);
        // Both the activity and the process go to the background, so the app sees it has left the
        // front.
        instrumentation.callActivityOnStop(main);
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        CallStart.advance(1000);
        ShadowWindowManagerImpl windows = Shadow.extract(main.getApplicationContext().getSystemService(WindowManager.class));
        // The bubble is the added window view that holds a caller name view; the test fails with a
        // null pointer if none was added.
        View bubble = windows.getViews().stream().filter(v -> v.findViewById(R.id.caller_name) != null).findFirst().orElse(null);
        assertEquals("1002", ((TextView) bubble.findViewById(R.id.caller_name)).getText().toString());

        bubble.performClick();
        // Tapping the bubble starts an activity with the mid-call action.
        assertEquals("com.evrizo.mobile.android.midcall", AppStart.nextStartedActivity().getAction());
        // Coming back replays the lifecycle in reverse, after which the bubble window must be
        // removed.
        instrumentation.callActivityOnStart(main);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        instrumentation.callActivityOnResume(main);
        CallStart.advance(100);
        assertFalse(windows.getViews().contains(bubble));
    }

    @Test
    public void aCallAnsweredDuringAnotherIsMergedWithItIntoAConference() throws Exception {
        Call first = connect("1003");
        // Delivers a push for a second, incoming call while the first is connected.
        CallStart.push(main, "push-call-2");
        AppStart.waitUntil("the engine reports the second call", () -> CallStart.engine().getCallService().getCalls().size() == 2);
        CallStart.advance(600);
        Call second = CallStart.engine().getCallService().getCalls().get(1);
        assertEquals(Call.CallStates.Ringing, second.getCallState());
        NotificationManager notifications = main.getSystemService(NotificationManager.class);
        // The incoming-call notification is found by its id, and its second action answers the
        // call.
        shadowOf(notifications).getNotification(123882).actions[1].actionIntent.send(); // decline, answer
        AppStart.waitUntil("the second call is answered", () -> second.getCallState() == Call.CallStates.Connected);
        // Answering the second call puts the first on hold.
        assertEquals(Call.CallStates.OnHold, first.getCallState());
        // The activity started on answering is handed to the main activity so the in-call screen
        // shows both calls.
        CallStart.deliver(main, AppStart.nextStartedActivity());

        CallStart.clickLabelled(CallStart.inCallScreen(main).requireView(), "Merge");
        // After the merge only the first call object is left, now a conference with two
        // participants.
        AppStart.waitUntil("one call is left", () -> CallStart.engine().getCallService().getCalls().size() == 1);
        assertTrue(first.isConference());
        assertEquals(Call.CallStates.Connected, first.getCallState());
        assertEquals(2, first.getParticipants().size());
    }

    /** Signs in, dials the number and waits until the remote side has answered; the in-call screen shows it. */
    private Call connect(String number) {
        main = CallStart.signInWithVoip("alice", "alice-pass");
        // Consumes the activity started by sign-in, so the next one read is the call's.
        AppStart.nextStartedActivity();
        CallStart.dial(main, number);
        // The activity started for the outgoing call is handed to the main activity, which shows
        // the in-call screen.
        CallStart.deliver(main, AppStart.nextStartedActivity());
        // 3.5 s of time lets the remote side answer before the call is checked as connected.
        CallStart.advance(3500);
        Call call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals(Call.CallStates.Connected, call.getCallState());
        screen = CallStart.inCallScreen(main).requireView();
        return call;
    }
}
