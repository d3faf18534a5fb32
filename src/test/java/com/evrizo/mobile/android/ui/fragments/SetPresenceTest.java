/*
 * Robolectric test of picking an activity in the presence drawer's spinner: it waits for the
 * activity list and for alice's current presence, then selects the second entry. It passes once
 * the server's presence record contains "busy", the presence manager reports "busy" and the
 * spinner's selected row reads "Busy".
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;
import android.widget.TextView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Set my presence from the presence menu on the right of the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SetPresenceTest {

    @Test
    public void pickingAnActivitySetsItOnTheServerAndTheMenuShowsIt() {
        AppStart.validatedNetwork();
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        main.findViewById(R.id.main_presence_handle).performClick();
        Spinner spinner = main.findViewById(R.id.activity_spinner);
        // More than one entry must be listed, or the selection of index 1 below would have nothing
        // to pick.
        AppStart.waitUntil("the activities are listed", () -> spinner.getCount() > 1);
        PresenceFragment menu = (PresenceFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_right_drawer);
        // The refresh loads her presence, so the change below starts from a known "available".
        menu.onRefresh();
        AppStart.waitUntil("my presence is loaded", () -> PersonalPresenceManager.getInstance().getActivityId().equals("available"));
        // Index 1 is the entry the later checks expect to be "busy"; selecting it is what sends
        // the change.
        spinner.setSelection(1);
        // The server is polled until its presence record contains the quoted id, so a partial
        // match on another field cannot pass.
        AppStart.waitUntil("the server holds the new activity",
                () -> AppStart.serverGet("alice", "api/contacts/info/example.test/alice@example.test/presence").contains("\"busy\""));
        AppStart.waitUntil("the menu shows the new activity", () -> "busy".equals(PersonalPresenceManager.getInstance().getActivityId()));
        // The label is read from the view the spinner shows for its selection, which proves the
        // drawer redrew with the new activity.
        assertEquals("Busy", ((TextView) spinner.getSelectedView().findViewById(R.id.text1)).getText().toString());
    }
}
