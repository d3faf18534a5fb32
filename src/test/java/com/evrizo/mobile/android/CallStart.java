package com.evrizo.mobile.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.google.firebase.messaging.RemoteMessage;

import app.binding.DialpadBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.engine.sdk.Engine;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.firebase.FirebaseMessageReceiver;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;

/**
 * Test helper: the start of a user who took VoIP in the onboarding (microphone and phone granted)
 * and whose engine has signed in after the configuration arrived.
 */
public final class CallStart {

    private CallStart() {
    }

    public static MainFragmentActivity signInWithVoip(String user, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MODIFY_AUDIO_SETTINGS, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.POST_NOTIFICATIONS);
        // the device's phone app takes tel: calls
        ComponentName phoneApp = new ComponentName("com.android.dialer", "com.android.dialer.CallActivity");
        IntentFilter telCalls = new IntentFilter(Intent.ACTION_CALL);
        telCalls.addDataScheme("tel");
        telCalls.addCategory(Intent.CATEGORY_DEFAULT);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(phoneApp);
        packages.addIntentFilterForActivity(phoneApp, telCalls);
        MobileConfig.getInstance().putBoolean(MobileConfig.Keys.VoipDisabled, false);
        MainFragmentActivity main = AppStart.signIn(user, password);
        AppStart.waitUntil("the engine is signed in", () -> engine().isLoggedIn());
        return main;
    }

    /** Opens the dial pad from the contacts list's menu, as the user does. */
    public static DialpadBinding openDialPad(MainFragmentActivity main) {
        shadowOf(main).clickMenuItem(R.id.menu_dialer);
        AppStart.waitUntil("the dial pad shows", () -> main.getSupportFragmentManager().findFragmentByTag("add") != null);
        DialogFragment pad = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("add");
        return DataBindingUtil.getBinding(pad.requireView());
    }

    /** Types the digits on the dial pad and presses its call action. */
    public static void dial(MainFragmentActivity main, String digits) {
        DialpadBinding pad = openDialPad(main);
        View[] keys = {pad.key0, pad.key1, pad.key2, pad.key3, pad.key4, pad.key5, pad.key6, pad.key7, pad.key8, pad.key9};
        for (char digit : digits.toCharArray()) {
            keys[digit - '0'].performClick();
        }
        pad.clearButton.performClick();
        AppStart.waitUntil("the dial pad is done", () -> true);
    }

    /** Hands the intent the app started to the main screen (singleTask: onNewIntent). */
    public static void deliver(MainFragmentActivity main, Intent intent) {
        new Instrumentation().callActivityOnNewIntent(main, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The in-call screen that the main screen shows. */
    public static DialogFragment inCallScreen(MainFragmentActivity main) {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("voipdialog");
    }

    /** Lets the engine's remote side act (it answers after a few seconds). */
    public static void advance(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks the control whose label or description reads the text (it or its clickable parent). */
    public static void clickLabelled(View root, String label) {
        View view = find(root, label);
        if (view == null) {
            throw new AssertionError("no control labelled " + label);
        }
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())
                || label.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The app receives the push that announces an incoming call from Bob. */
    public static void push(MainFragmentActivity main, String callId) {
        Bundle push = new Bundle();
        push.putString("from", main.getString(R.string.gcm_defaultSenderId));
        push.putString("callId", callId);
        push.putString("remotePartyDisplayName", "Bob Baker");
        push.putString("remotePartyDisplayNumber", "1002");
        push.putString("remotePartyId", "bob@example.test");
        Robolectric.buildService(FirebaseMessageReceiver.class).create().get().onMessageReceived(new RemoteMessage(push));
    }

    /**
     * Ends the calls a test left and signs the engine out: the engine outlives the test (one per process), while the
     * app's data does not, so the next test starts as a new process does.
     */
    public static void hangUpAll() {
        for (Call call : engine().getCallService().getCalls()) {
            call.hangup();
            call.decline();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (!engine().getCallService().getCalls().isEmpty()) { // a call that never reached the device expires
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        }
        engine().logout();
    }

    public static Engine engine() {
        return EvrizoApplication.requireInstance().getEngineManager().getEngine();
    }
}
