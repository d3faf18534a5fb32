/*
 * Drives a contact's scheduled presence: the month fragment and its add form. openSchedule,
 * addForm, addEntry and delete are shared with RecurringScheduleTest and
 * ScheduleDeleteRefusedTest. They need the contact's details shown first, then the month, then the
 * form. The first test picks a time zone on the form and checks that the five date, time and zone
 * labels survive a recreated activity, and that the zone survives a new start date. The second
 * adds an entry to Bob's schedule, deletes it through the row's context menu and checks it is gone
 * on the server and on screen.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A contact's scheduled presence, opened from the contact's details. */
@RunWith(RobolectricTestRunner.class)
public class ScheduledPresenceTest {

    @Rule
    public final TestRule spinnerSelection = ContactPresenceTest.realSpinnerSelection();

    /**
     * Bob's presence path on the server; the tests read it with alice's session.
     */
    static final String BOBS_SCHEDULE = "api/contacts/v1/info/example.test/bob@example.test/presence";

    /**
     * Returns the first resumed fragment of the type among the activity's top-level fragments, or
     * null. Fragments on the back stack and child fragments are not matched.
     */
    static <T extends Fragment> T shown(MainFragmentActivity main, Class<T> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isResumed()) return type.cast(f);
        }
        return null;
    }

    /** Opens the month from the shown contact's details and returns it once loaded. */
    static ScheduledPresenceFragment openSchedule(MainFragmentActivity main) {
        // The entry point in the contact's details opens the month fragment.
        main.findViewById(R.id.future_more).performClick();
        AppStart.waitUntil("the month is shown", () -> shown(main, ScheduledPresenceFragment.class) != null);
        return shown(main, ScheduledPresenceFragment.class);
    }

    static SchedulePresenceFragment addForm(MainFragmentActivity main) {
        // Rebuilds the options menu, then polls until the add item exists and is enabled, since
        // the month adds it to the menu.
        main.invalidateOptionsMenu();
        AppStart.waitUntil("the add item is enabled", () -> shadowOf(main).getOptionsMenu().findItem(R.id.menu_add_scheduled_presence) != null
                && shadowOf(main).getOptionsMenu().findItem(R.id.menu_add_scheduled_presence).isEnabled());
        // Selects the item through onMenuItemSelected with the options-panel feature, as a tap on
        // the menu would.
        main.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.menu_add_scheduled_presence));
        AppStart.waitUntil("the form is shown", () -> shown(main, SchedulePresenceFragment.class) != null);
        return shown(main, SchedulePresenceFragment.class);
    }

    /** Adds an entry from the month's menu with the title and the second activity, and waits for the month to list it. */
    static RecyclerView addEntry(MainFragmentActivity main, ScheduledPresenceFragment month, String title) {
        View form = addForm(main).requireView();
        ((EditText) form.findViewById(R.id.activity_name_value_textview)).setText(title);
        Spinner activity = form.findViewById(R.id.activity_spinner);
        activity.setSelection(1);
        // Waits until the spinner has laid out and applied position 1 before the form is saved.
        AppStart.waitUntil("the activity is picked", () -> activity.getSelectedView() != null && activity.getSelectedItemPosition() == 1);
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // The entry must reach the server and then show in the month; the test's caller uses the
        // returned list for delete.
        AppStart.waitUntil("the server holds the entry", () -> AppStart.serverGet("alice", BOBS_SCHEDULE).contains(title));
        AppStart.waitUntil("the month lists it", () -> AppStart.screenText(main).contains(title));
        return month.requireView().findViewById(R.id.presence_recyclerview);
    }

    /** Picks "delete" in the context menu of the row that shows the text, and confirms. */
    static void delete(MainFragmentActivity main, RecyclerView list, String text) throws Exception {
        // Builds the platform's internal ContextMenuBuilder by reflection, so the row can fill a
        // real context menu outside a long press.
        android.view.ContextMenu rowMenu = (android.view.ContextMenu) Class.forName("com.android.internal.view.menu.ContextMenuBuilder")
                .getConstructor(android.content.Context.class).newInstance(main);
        // The row that shows the text adds its own entries to the menu.
        ContactsListTest.find(list, text).createContextMenu(rowMenu);
        main.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, rowMenu.findItem(104));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A zone picked for a new entry stays shown, with the start and end, when the phone turns and when the start date changes. */
    @Test
    public void thePickedZoneAndTimesStayWhenThePhoneTurnsOrTheStartDateChanges() {
        AppStart.validatedNetwork();
        MainFragmentActivity main = ContactsListTest.openContacts();
        ContactsListTest.search(main, "alice");
        AppStart.waitUntil("the search finds me", () -> AppStart.screenText(main).contains("Alice Archer"));
        ContactsListTest.find(main.findViewById(R.id.contacts_recyclerview), "Alice Archer").performClick();
        AppStart.waitUntil("my details offer my schedule", () -> main.findViewById(R.id.future_more) != null);
        openSchedule(main);
        SchedulePresenceFragment add = addForm(main);
        View form = add.requireView();
        form.findViewById(R.id.timezone_spinner).performClick();
        AppStart.waitUntil("the zones are offered", () -> main.getSupportFragmentManager().findFragmentByTag("timeZonePickerDialogFragment") != null);
        // The zone picker is the fragment tagged "timeZonePickerDialogFragment"; its dialog holds
        // the picker in the custom frame.
        Dialog zones = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("timeZonePickerDialogFragment")).requireDialog();
        // The picker's first child is a search field and its second the list of zones it filters.
        ViewGroup picker = (ViewGroup) ((ViewGroup) zones.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        ((EditText) picker.getChildAt(0)).setText("Tokyo");
        ((ListView) picker.getChildAt(1)).performItemClick(null, 0, 0);
        // The labels before the activity is recreated.
        String[] shown = labels(form);

        main.recreate(); // the phone turns
        // The same fragment object is expected to come back with a new view, different from the
        // old one, and resumed.
        AppStart.waitUntil("the form is shown anew", () -> add.getView() != null && add.getView() != form && add.isResumed());
        View again = add.requireView();
        assertArrayEquals(shown, labels(again));

        again.findViewById(R.id.start_date_spinner).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Keeps the picker's year and month and moves the start date to the 28th.
        date.updateDate(date.getDatePicker().getYear(), date.getDatePicker().getMonth(), 28);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Index 4 is the zone label, which must not change with the start date.
        assertEquals(shown[4], labels(again)[4]);
    }

    /** Start date and time, end date and time, and zone as the form shows them. */
    private static String[] labels(View form) {
        String[] shown = new String[5];
        // The label order fixes the indices the test compares, with the zone last at 4.
        int[] ids = {R.id.start_date_spinner, R.id.start_time_spinner, R.id.end_date_spinner, R.id.end_time_spinner, R.id.timezone_spinner};
        for (int i = 0; i < ids.length; i++) shown[i] = ((TextView) form.findViewById(ids[i])).getText().toString();
        return shown;
    }

    @Test
    public void anEntryIsAddedListedAndDeleted() throws Exception {
        // Bob's schedule is used, so the entry is made by alice on another contact.
        MainFragmentActivity main = ContactPresenceTest.openBob();
        RecyclerView list = addEntry(main, openSchedule(main), "Offsite");
        delete(main, list, "Offsite");
        // The server must drop the entry before the month is checked.
        AppStart.waitUntil("the server no longer holds it", () -> !AppStart.serverGet("alice", BOBS_SCHEDULE).contains("Offsite"));
        AppStart.waitUntil("the month no longer lists it", () -> !AppStart.screenText(main).contains("Offsite"));
    }
}
