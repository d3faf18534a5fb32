/*
 * Tests call transfer along two paths. In the first, a VoIP call is connected through the test
 * engine and transferred from the in-call screen via the contact search. In the second, a
 * phone-network call is transferred from a contact row's context menu, either attended over HTTP
 * on Wi-Fi or blind by dialing on a cellular EDGE network. inAPhoneCall sets up the shadow
 * telephony, permissions and connectivity that the app reads. row and has search a results list
 * for a text. endCalls runs after each test and hangs up all calls and clears the transfer state
 * in CallTransferManager, so none of it carries into the next test.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.voip.VoipContactSearchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowToast;

/** A call is transferred to a contact: a VoIP call by the engine, a phone call over HTTP. */
@RunWith(RobolectricTestRunner.class)
public class CallTransferTest {

    @After
    public void endCalls() {
        CallStart.hangUpAll();
        CallTransferManager.clearTransferInProgress(false);
    }

    @Test
    public void theInCallTransferHandsAVoipCallToTheContactFound() {
        MainFragmentActivity main = CallStart.signInWithVoip("alice", "alice-pass");
        // Takes the next started activity off the queue unused, so the one read after dialing is
        // the one the dial started.
        AppStart.nextStartedActivity();
        CallStart.dial(main, "1003");
        // The intent started by dialing is handed back to the main screen.
        CallStart.deliver(main, AppStart.nextStartedActivity());
        // After 3.5 s of engine time the call is expected to be Connected.
        CallStart.advance(3500);
        Call call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals(Call.CallStates.Connected, call.getCallState());

        // The Transfer control is found by its label on the in-call screen.
        CallStart.clickLabelled(CallStart.inCallScreen(main).requireView(), "Transfer");
        VoipContactSearchActivity search = AppStart.start(VoipContactSearchActivity.class, AppStart.nextStartedActivity());
        RecyclerView results = search.findViewById(R.id.recycler_view);
        // row returns null until the search results include the contact, so the wait polls until
        // it appears.
        AppStart.waitUntil("Bob is found", () -> row(results, "Bob Baker") != null);
        row(results, "Bob Baker").performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the work of the positive button, so the call is already BlindTransferring on
        // the next line.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Call.CallStates.BlindTransferring, call.getCallState());
        // Another 1.5 s of engine time completes the transfer: the engine holds no calls and a
        // toast confirms it.
        CallStart.advance(1500);
        assertTrue(CallStart.engine().getCallService().getCalls().isEmpty());
        assertEquals(main.getString(R.string.transfer_complete), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAttendedTransferOfAPhoneCallOverHttpStaysOpenOnTheServer() throws Exception {
        MainFragmentActivity main = ContactsListTest.openContacts();
        // Wi-Fi carries the data, which leads the menu's attended choice to go through the server
        // over HTTP.
        inAPhoneCallOnWifi();
        ContactsListTest.contextMenu(main, "Bob Baker", R.id.context_menu_transfer_single_number);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick(); // attended
        // The server keeps the transfer open with the contact's number 1002 as destination; the
        // user ends it by ending the call.
        AppStart.waitUntil("the server holds the transfer", () -> AppStart.serverGet("alice", "api/calls/example.test/alice/transfer").contains("\"destination\":\"1002\""));
        AppStart.waitUntil("the app tells how to end it", () -> AppStart.screenText(main).contains(main.getString(R.string.to_transfer_end_the_call)));
    }

    @Test
    public void aBlindTransferOnASlowMobileNetworkDialsTheServersPrefixAndTheNumber() throws Exception {
        MainFragmentActivity main = ContactsListTest.openContacts();
        // Cellular transport with the EDGE network type that inAPhoneCall sets, which the test
        // name calls a slow mobile network.
        inAPhoneCall(NetworkCapabilities.TRANSPORT_CELLULAR);
        ContactsListTest.contextMenu(main, "Bob Baker", R.id.context_menu_transfer_single_number);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // blind
        // Idling lets the blind choice start its dial intent before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = AppStart.nextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The test name calls the expected string the server's prefix directly followed by the
        // number 1002, with no separator.
        assertEquals("*801002", dial.getData().getSchemeSpecificPart());
    }

    /** The phone is in a call on the phone network (off-hook); Wi-Fi carries the data. */
    private static void inAPhoneCallOnWifi() {
        inAPhoneCall(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** The phone is in a call on the phone network (off-hook), data over the given transport (EDGE, if cellular). */
    private static void inAPhoneCall(int transport) {
        // The app may then read phone state and numbers and place calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_PHONE_NUMBERS);
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        // Registers the shadow for the active data subscription id, so lookups by subscription
        // return this same manager.
        shadowOf(phone).setTelephonyManagerForSubscriptionId(SubscriptionManager.getActiveDataSubscriptionId(), phone);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // EDGE is set whatever the transport; only the cellular test reads it.
        shadowOf(phone).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // The active network gets capabilities for internet, validated and the chosen transport.
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(caps).addTransportType(transport);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
    }

    /**
     * Returns the first child of the list that holds the text anywhere in its view tree, or null.
     */
    private static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * A depth-first search that uses contains, so a shorter text also matches a longer text that
     * holds it.
     */
    private static boolean has(View view, String text) {
        if (view instanceof TextView && String.valueOf(((TextView) view).getText()).contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (has(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
