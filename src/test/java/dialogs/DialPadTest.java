/*
 * Signs alice in with VoIP, types a number on the dial pad with clicks and long-clicks, and checks
 * that the engine holds a call to that number and that the fragment tagged "add" is gone.
 */
package dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.binding.DialpadBinding;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.CallStart;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The dial pad enters a number (long-press keys, delete) and calls it. */
@RunWith(RobolectricTestRunner.class)
public class DialPadTest {

    @Test
    public void keysEnterTheNumberAndTheActionCallsIt() {
        MainFragmentActivity main = CallStart.signInWithVoip("alice", "alice-pass");
        DialpadBinding pad = CallStart.openDialPad(main);

        pad.key9.performClick();
        pad.deleteButton.performLongClick();
        pad.key0.performLongClick();
        pad.key1.performClick();
        pad.key5.performClick();
        pad.key7.performClick();
        pad.deleteButton.performClick();
        // Traced: 9 gives "9", the delete long-press empties it, the 0 long-press gives "+", then
        // "+157", and one delete drops the last digit, giving "+15".
        assertEquals("+15", pad.dialedNumber.getText().toString());
        pad.key5.performClick();
        // With "+155" entered, this click is what places the call, as the wait below shows.
        pad.clearButton.performClick();
        AppStart.waitUntil("the call is placed", () -> !CallStart.engine().getCallService().getCalls().isEmpty());

        // The list is read only after it became non-empty, so get(0) is the call the pad placed.
        Call call = CallStart.engine().getCallService().getCalls().get(0);
        assertEquals("+155", call.getRemotePartyDisplayNumber());
        assertNull("the dial pad closes", main.getSupportFragmentManager().findFragmentByTag("add"));
    }
}
