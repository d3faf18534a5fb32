package com.evrizo.mobile.android.ui.fragments;

import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.find;
import static com.evrizo.mobile.android.ui.fragments.CallDiversionTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.GettingStartedActivity;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25: live recording control of an ongoing call, following the server's call-state events. */
@RunWith(RobolectricTestRunner.class)
public class LiveRecordingTest {

    static final String CALLS = "api/call/state/v1/sse/example.test/bob";

    @Test
    public void startsAndStopsTheRecordingOfAnOngoingCall() {
        MainFragmentActivity main = signInBob();
        ViewGroup items = main.findViewById(R.id.main_menu_items);
        items.findViewWithTag(MainMenuFragment.MENU_RECORDINGS).performClick();
        AppStart.waitUntil("the ongoing call from the event stream", () -> find(main, CallRecordingFragment.class) != null
                && find(main, CallRecordingFragment.class).getView() != null && text(list(main)).contains("Carol Cruz") && button(main) != null);

        button(main).performClick();
        AppStart.waitUntil("the server records the call", () -> recording());
        AppStart.waitUntil("the event brings the stop button back", () -> button(main) != null && button(main).isEnabled());
        button(main).performClick();
        AppStart.waitUntil("the server stops recording", () -> !recording());
    }

    /** Bob signs in with his password and the code the server asks for. */
    public static MainFragmentActivity signInBob() {
        GettingStartedActivity signIn = AppStart.openSignIn();
        AppStart.typeSignIn(signIn, "bob", "bob-pass");
        View form = signIn.findViewById(R.id.login_with_username_password_layout);
        AppStart.waitUntil("the verification step locks the name", () -> !form.findViewById(R.id.username_edittext).isEnabled());
        ((EditText) form.findViewById(R.id.verification_code_edittext)).setText("135790");
        AppStart.waitUntil("the code can be sent", () -> form.findViewById(R.id.login_button).isEnabled());
        form.findViewById(R.id.login_button).performClick();
        AppStart.waitUntil("the main screen is started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return AppStart.start(MainFragmentActivity.class, AppStart.nextStartedActivity());
    }

    /** Whether bob's call is being recorded, from the first event of a stream of his own. */
    static boolean recording() {
        try {
            java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(AppStart.server().baseUrl() + "/" + CALLS).openConnection();
            http.setRequestProperty("Authorization", "Bearer ticket-bob-51c8");
            try (java.io.BufferedReader in = new java.io.BufferedReader(new java.io.InputStreamReader(http.getInputStream(), java.nio.charset.StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); ; line = in.readLine()) {
                    if (line.startsWith("data:")) return line.contains("\"recording\":true");
                }
            } finally {
                http.disconnect();
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    static RecyclerView list(MainFragmentActivity main) {
        return find(main, CallRecordingFragment.class).requireView().findViewById(R.id.cti_calls_recyclerview);
    }

    /** The call row's one shown button: start or stop the recording. */
    static View button(MainFragmentActivity main) {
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
