/*
 * Drives bob's recordings screen against the test server. It first starts and stops recording of
 * the ongoing call with carol through the row's one visible button. It then pauses, resumes, saves
 * and discards the recording the server runs itself for his call with alice. Each step is
 * confirmed twice: once by reading the first event of a freshly opened call-state stream, and once
 * by waiting on the rows, which are rebound as events arrive. The helpers look rows up afresh on
 * every call rather than holding them across waits.
 */
package com.evrizo.mobile.android.ui.fragments;

import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.find;
import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CtiCallRecordingItemBinding;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.cti.model.CallActionDTO;
import com.evrizo.mobile.android.ui.GettingStartedActivity;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Live recording control of ongoing calls, following the server's call-state events. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordingTest {

    /**
     * Path of bob's call-state event stream, relative to the test server's base URL.
     */
    static final String CALLS = "api/call/state/v1/sse/example.test/bob";

    @Test
    public void startsAndStopsARecordingAndControlsTheServersOwn() {
        MainFragmentActivity main = signInBob();
        ViewGroup items = main.findViewById(R.id.main_menu_items);
        items.findViewWithTag(MainMenuFragment.MENU_RECORDINGS).performClick();
        // The list fills only once the event stream delivers the call, so the fragment, its view,
        // carol's row and a clickable button must all exist before the tap.
        AppStart.waitUntil("the ongoing call from the event stream", () -> find(main, CallRecordingFragment.class) != null
                && find(main, CallRecordingFragment.class).getView() != null && text(list(main)).contains("Carol Cruz") && button(main) != null);

        button(main).performClick();
        // Each poll opens a new stream, so it sees the server's state after the click.
        AppStart.waitUntil("the server records the call", () -> recording());
        // The row is rebound by the next event, so the button is awaited enabled again before it
        // is tapped to stop.
        AppStart.waitUntil("the event brings the stop button back", () -> button(main) != null && button(main).isEnabled());
        button(main).performClick();
        AppStart.waitUntil("the server stops recording", () -> !recording());

        // the server records bob's other call (with alice) itself: he pauses and resumes it, keeps it, then discards it
        tap(main, "the pause button", b -> b.callIcon, a -> a.contains(CallActionDTO.Action.PAUSE_REC));
        // Splitting on "call-3" keeps only the text after that call's id, so the flag read belongs
        // to the call with alice and not to carol's; index 1 needs that id to be present in the
        // event.
        AppStart.waitUntil("the server pauses it", () -> event().split("call-3")[1].contains("\"externalRecordingPaused\":true"));
        tap(main, "the resume button", b -> b.callIcon, a -> a.contains(CallActionDTO.Action.RESUME_REC));
        AppStart.waitUntil("the server resumes it", () -> event().split("call-3")[1].contains("\"externalRecordingPaused\":false"));
        // Requiring PAUSE_REC as well means the row already shows the resumed state, not the
        // paused one before it.
        tap(main, "the save button", b -> b.recordIcon, a -> a.contains(CallActionDTO.Action.SAVE_REC) && a.contains(CallActionDTO.Action.PAUSE_REC));
        AppStart.waitUntil("the server will keep it", () -> event().split("call-3")[1].contains("\"externalRecordingSaved\":true"));
        // The status label is compared with the app's own string resource once the server has
        // confirmed the change.
        AppStart.waitUntil("the row says so", () -> alice(main).statusLabel.getText().toString().equals(main.getString(R.string.call_recording_will_be_saved)));
        tap(main, "the discard button", b -> b.recordIcon, a -> a.contains(CallActionDTO.Action.DISCARD_REC));
        AppStart.waitUntil("the server discards it", () -> event().split("call-3")[1].contains("\"externalRecordingSaved\":false"));
        AppStart.waitUntil("the row says so", () -> alice(main).statusLabel.getText().toString().equals(main.getString(R.string.call_recording_discarded)));
    }

    /** Taps a button of alice's row once the row shows the actions the server offers and the button is enabled again. */
    static void tap(MainFragmentActivity main, String what, Function<CtiCallRecordingItemBinding, ImageView> button, Predicate<List<CallActionDTO.Action>> offered) {
        // The offered actions are read from the row's bound call state, not from its views.
        // alice(main) is evaluated again on every poll, because events rebind rows and the binding
        // found last time may now show another call.
        AppStart.waitUntil(what, () -> alice(main) != null && offered.test(alice(main).getCallState().getRecordingActions())
                && button.apply(alice(main)).isShown() && button.apply(alice(main)).isEnabled());
        button.apply(alice(main)).performClick();
    }

    /**
     * Scans the rows now laid out for the binding whose name label reads "Alice Archer"; returns
     * null before the event that brings that call arrives.
     */
    static CtiCallRecordingItemBinding alice(MainFragmentActivity main) {
        for (int r = 0; r < list(main).getChildCount(); r++) {
            // getBinding is null for a child with no data binding, hence the null check.
            CtiCallRecordingItemBinding row = DataBindingUtil.getBinding(list(main).getChildAt(r));
            if (row != null && "Alice Archer".contentEquals(row.nameLabel.getText())) return row;
        }
        return null;
    }

    /** Bob signs in with his password and the code the server asks for. */
    public static MainFragmentActivity signInBob() {
        GettingStartedActivity signIn = AppStart.openSignIn();
        AppStart.typeSignIn(signIn, "bob", "bob-pass");
        View form = signIn.findViewById(R.id.login_with_username_password_layout);
        // The name field being disabled is the sign that the server asked for a verification code
        // after the password.
        AppStart.waitUntil("the verification step locks the name", () -> !form.findViewById(R.id.username_edittext).isEnabled());
        ((EditText) form.findViewById(R.id.verification_code_edittext)).setText("135790");
        AppStart.waitUntil("the code can be sent", () -> form.findViewById(R.id.login_button).isEnabled());
        form.findViewById(R.id.login_button).performClick();
        // Sign-in only asks for the main screen through an intent; the test then builds that
        // activity itself from the intent it takes off the queue.
        AppStart.waitUntil("the main screen is started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppStart.start(MainFragmentActivity.class, AppStart.nextStartedActivity());
    }

    /** Whether bob's call with carol is being recorded, from the first event of a stream of his own. */
    static boolean recording() {
        // Only the text before call-3's entry is searched, so that call's own fields cannot make
        // this true.
        return event().split("call-3")[0].contains("\"recording\":true");
    }

    /** The first event of a call-state stream of bob's own: his calls as the server holds them. */
    static String event() {
        try {
            // A new connection is opened on every call, so the first event reflects what the
            // server holds at that moment.
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(AppStart.server().baseUrl() + "/" + CALLS).openConnection();
            // The bearer header makes the stream bob's own.
            http.setRequestProperty("Authorization", "Bearer ticket-bob-51c8");
            try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(http.getInputStream(), java.nio.charset.StandardCharsets.UTF_8))) {
                // Server-sent events carry their payload on "data:" lines; other lines are
                // skipped, and the first data line is returned whole, prefix included.
                for (String line = in.readLine(); ; line = in.readLine()) {
                    if (line.startsWith("data:")) return line;
                }
            } finally {
                // Disconnecting once the first event is read keeps the stream from staying open
                // between polls.
                http.disconnect();
            }
        } catch (java.io.IOException e) {
            // Wrapped unchecked so that callers, among them the lambdas handed to waitUntil, need
            // not handle a checked exception.
            throw new java.io.UncheckedIOException(e);
        }
    }

    static RecyclerView list(MainFragmentActivity main) {
        return find(main, CallRecordingFragment.class).requireView().findViewById(R.id.cti_calls_recyclerview);
    }

    /** The call row's one shown button: start or stop the recording. */
    static View button(MainFragmentActivity main) {
        // Searches only the direct children of each row and returns the first visible ImageView
        // that has a click listener. With a single call row, that is its start or stop button.
        for (int r = 0; r < list(main).getChildCount(); r++) {
            ViewGroup row = (ViewGroup) list(main).getChildAt(r);
            for (int i = 0; i < row.getChildCount(); i++) {
                View v = row.getChildAt(i);
                if (v instanceof ImageView && v.hasOnClickListeners() && v.getVisibility() == View.VISIBLE) return v;
            }
        }
        return null;
    }
}
