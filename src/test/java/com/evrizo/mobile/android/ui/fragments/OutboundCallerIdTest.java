/*
 * Chooses an outbound caller id in the presence drawer and checks the choice in both the server's
 * line status and the drawer's caller id row. The test picks the second offered number, then
 * reopens the picker and flips the anonymous switch. openPicker and done drive the picker
 * fragment, row finds a line by its number, and callerIdText reads the drawer through
 * callerIdView. The picker is opened twice, and before each opening two seconds pass on the main
 * looper.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The outbound caller id, chosen in the presence drawer from the lines the server offers. */
@RunWith(RobolectricTestRunner.class)
public class OutboundCallerIdTest {

    private static final String IN_USE = "api/user/line/example.test/alice/status";

    @Test
    public void aChosenLineIsStoredOnTheServerAndShownThenTheAnonymousSwitchHidesTheNumber() {
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        AppStart.validatedNetwork();
        main.findViewById(R.id.main_presence_handle).performClick();
        // Before anything is chosen, the drawer shows the line already in use.
        AppStart.waitUntil("the line in use", () -> callerIdText(main).startsWith("+15550100"));

        View picker = openPicker(main);
        // A checked switch means the number is shown, and the second round turns it off.
        assertTrue("a number is shown", ((SwitchCompat) picker.findViewById(R.id.mySwitch)).isChecked());
        AppStart.waitUntil("the lines show", () -> row(picker.findViewById(R.id.callerIdList), "+15550101") != null);
        row(picker.findViewById(R.id.callerIdList), "+15550101").performClick();
        done(picker);
        // After the second number is chosen, the status must name OFFICE_MOBILE.
        AppStart.waitUntil("the server uses the mobile line", () -> AppStart.serverGet("alice", IN_USE).contains("OFFICE_MOBILE"));
        AppStart.waitUntil("the drawer shows it", () -> callerIdText(main).startsWith("+15550101"));

        View again = openPicker(main);
        ((SwitchCompat) again.findViewById(R.id.mySwitch)).performClick();
        // The click above unchecks the switch, and Done stores that choice as ANONYMOUS.
        done(again);
        AppStart.waitUntil("the server hides the number", () -> AppStart.serverGet("alice", IN_USE).contains("ANONYMOUS"));
        AppStart.waitUntil("the drawer shows it", () -> callerIdText(main).equals("Anonymous"));
    }

    /** Taps the drawer's caller id; the picker opens and loads the lines. */
    private static View openPicker(MainFragmentActivity main) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a tap within a second of the last is ignored
        callerIdView(main.getWindow().getDecorView()).performClick();
        // The picker counts as loaded once its list holds exactly three lines, and any other count
        // keeps the wait going.
        AppStart.waitUntil("the lines", () -> CallDiversionTest.find(main, CallerIdModifyFragment.class) != null
                && ((ListView) CallDiversionTest.find(main, CallerIdModifyFragment.class).requireView().findViewById(R.id.callerIdList)).getCount() == 3);
        return CallDiversionTest.find(main, CallerIdModifyFragment.class).requireView();
    }

    private static void done(View picker) {
        Toolbar toolbar = picker.findViewById(R.id.toolbar);
        // The assertion turns a disabled Done item into a test failure.
        assertTrue(toolbar.getMenu().findItem(R.id.rp_picker_done_item).isEnabled());
        toolbar.getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
    }

    private static View row(ListView list, String number) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matches the whole number text exactly, and only among attached list children; null
            // tells the caller's wait the line is not there yet.
            if (number.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.number)).getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static String callerIdText(MainFragmentActivity main) {
        View view = callerIdView(main.getWindow().getDecorView());
        // An empty string while the row is missing lets the startsWith and equals checks in the
        // waits fail instead of throwing.
        return view == null ? "" : ((TextView) view.findViewById(R.id.caller_id_text)).getText().toString();
    }

    /** The drawer's caller id row (the one its controller binds). */
    private static View callerIdView(View view) {
        // Both the id and a click listener are required, so a view with this id that nothing has
        // bound is passed over; the search goes depth first in child order.
        if (view.getId() == R.id.callerid_view && view.hasOnClickListeners()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = callerIdView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
