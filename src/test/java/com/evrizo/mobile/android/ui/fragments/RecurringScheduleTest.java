/*
 * Tests the weekly recurrence of the add form of the schedule. Like the other schedule tests, it
 * runs with the spinner rule from ContactPresenceTest and a 1600dp screen height. The first test
 * adds "Gym" to my own schedule in next month, weekly on the 1st's weekday and the day after,
 * until the 14th. It checks WEEKLY in the server's entry and four listed days under their date
 * headers. The second test picks three weekdays on Bob's schedule with a 25-hour length. The form
 * must show an error and stay open until the end moves back one day, and then save the entry.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.rules.TestRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** My own calendar, opened from my own contact, with an entry that repeats weekly on two days. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class RecurringScheduleTest {

    /**
     * Applied to every test in the class; its effect is defined in ContactPresenceTest.
     */
    @Rule
    public final TestRule spinnerSelection = ContactPresenceTest.realSpinnerSelection();

    @Test
    public void aWeeklyEntryIsShownOnEachOfItsDays() throws Exception {
        // The search of the contact list below goes through the network, which this call sets up
        // first.
        AppStart.validatedNetwork();
        MainFragmentActivity main = ContactsListTest.openContacts();
        ContactsListTest.search(main, "alice");
        AppStart.waitUntil("the search finds me", () -> AppStart.screenText(main).contains("Alice Archer"));
        ContactsListTest.find(main.findViewById(R.id.contacts_recyclerview), "Alice Archer").performClick();
        // The schedule entry point shows only once my details have loaded.
        AppStart.waitUntil("my details offer my schedule", () -> main.findViewById(R.id.future_more) != null
                && main.findViewById(R.id.future_more).isShown());
        ScheduledPresenceFragment month = ScheduledPresenceTest.openSchedule(main);

        // next month: the form starts on its 1st, whose weekday is checked; the day after is added
        main.findViewById(R.id.right_arrow_image).performClick();
        // The month the arrow moved to, from its 1st, e.g. April 1 when today is in March; the
        // form starts on this day.
        LocalDate first = LocalDate.now().plusMonths(1).withDayOfMonth(1);
        View form = ScheduledPresenceTest.addForm(main).requireView();
        ((EditText) form.findViewById(R.id.activity_name_value_textview)).setText("Gym");
        Spinner activity = form.findViewById(R.id.activity_spinner);
        // Position 1 of the activity spinner, the second activity, the same one addEntry picks.
        activity.setSelection(1);
        Spinner repeat = form.findViewById(R.id.recurrence_spinner);
        // Position 2 of the recurrence spinner, which the wait below expects to turn on the
        // weekday toggles.
        repeat.setSelection(2);
        GridLayout week = form.findViewById(R.id.weekGroup);
        // getValue gives 1 for Monday up to 7 for Sunday, so the toggle index runs 0 to 6 from
        // Monday. E.g. a 1st on a Wednesday gives 2.
        int day = first.getDayOfWeek().getValue() - 1;
        // Weekly recurrence checks the start's own weekday on its own.
        AppStart.waitUntil("weekly is picked", () -> ((ToggleButton) week.getChildAt(day)).isChecked());
        ((ToggleButton) week.getChildAt((day + 1) % 7)).setChecked(true);
        ((Spinner) form.findViewById(R.id.recurrence_end_spinner)).setSelection(1);
        // The end-date button is shown only once position 1 of the end spinner is picked.
        AppStart.waitUntil("an end date is offered", () -> form.findViewById(R.id.recurrence_end_button).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.recurrence_end_button).performClick();
        DatePickerDialog until = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog counts months from 0, hence the - 1; the recurrence ends on the 14th of
        // the start's month.
        until.updateDate(first.getYear(), first.getMonthValue() - 1, 14);
        until.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("the end date is set", () -> !until.isShowing());
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);

        String mine = "api/contacts/v1/info/example.test/alice@example.test/presence";
        AppStart.waitUntil("the server holds the entry", () -> AppStart.serverGet("alice", mine).contains("Gym"));
        // Reads the recur object of the first presence entry; the opt calls give null on a missing
        // key, so a missing entry fails with a NullPointerException.
        JSONObject recur = new JSONObject(AppStart.serverGet("alice", mine)).optJSONArray("presence").optJSONObject(0).optJSONObject("recur");
        assertEquals("WEEKLY", recur.optString("freq"));

        // the days from the 1st to the 14th with one of the two weekdays: the 1st, 2nd, 8th and 9th
        RecyclerView list = month.requireView().findViewById(R.id.presence_recyclerview);
        // count checks only the rows laid out, so four rows must each show "Gym".
        AppStart.waitUntil("the month lists four occurrences", () -> count(list, "Gym") == 4);
        String shown = AppStart.screenText(main);
        for (int d : new int[]{1, 2, 8, 9}) {
            LocalDate date = first.withDayOfMonth(d);
            // Builds e.g. "WEDNESDAY 01 APRIL" in the default locale. The fixed " 0" holds because
            // every day checked is below 10.
            String header = (date.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " 0" + d + " "
                    + date.getMonth().getDisplayName(TextStyle.FULL_STANDALONE, Locale.getDefault())).toUpperCase(Locale.getDefault());
            // The message carries the whole screen text, so a missing header can be compared by
            // eye.
            assertTrue(header + " in " + shown, shown.contains(header));
        }
    }

    /** Weekly on Monday, Wednesday and Thursday for 25 hours: Wednesday's runs into Thursday's, so the form refuses it until the end moves back. */
    @Test
    public void overlappingWeekdaysAreRefusedUntilTheEntryIsShortened() {
        // Bob's details, opened by the shared helper, give the schedule of another contact.
        MainFragmentActivity main = ContactPresenceTest.openBob();
        ScheduledPresenceTest.openSchedule(main);
        main.findViewById(R.id.right_arrow_image).performClick();
        SchedulePresenceFragment add = ScheduledPresenceTest.addForm(main);
        View form = add.requireView();
        ((EditText) form.findViewById(R.id.activity_name_value_textview)).setText("Shift");
        ((Spinner) form.findViewById(R.id.activity_spinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.recurrence_spinner)).setSelection(2);
        GridLayout week = form.findViewById(R.id.weekGroup);
        // The form opens on next month's 1st, and weekly picks its weekday first.
        int day = LocalDate.now().plusMonths(1).withDayOfMonth(1).getDayOfWeek().getValue() - 1;
        AppStart.waitUntil("weekly is picked", () -> ((ToggleButton) week.getChildAt(day)).isChecked());
        // Sets exactly Monday, Wednesday and Thursday and clears the 1st's own weekday if it is
        // another day.
        for (int i = 0; i < 7; i++) ((ToggleButton) week.getChildAt(i)).setChecked(i == 0 || i == 2 || i == 3);
        View error = form.findViewById(R.id.recurrence_error);

        // Wednesday's occurrence then ends Thursday at 10:00, an hour after Thursday's starts at
        // 09:00.
        endOn(form, 2); // the 1st 09:00 till the 2nd 10:00
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // Lets the done action's work run before the form is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, error.getVisibility());
        // The form is still resumed, so the refused entry did not close it.
        assertTrue(add.isResumed());

        // Ending on the 1st gives one hour, 09:00 to 10:00, so no occurrence reaches the next
        // chosen day.
        endOn(form, 1);
        AppStart.waitUntil("the error is cleared", () -> {
            // Moves the clock 100 ms on each try so delayed work on the main looper gets to run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return error.getVisibility() == View.GONE;
        });
        ((Toolbar) form.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // Bob's schedule is read as alice, who made the entry.
        AppStart.waitUntil("the server holds the entry", () -> AppStart.serverGet("alice", ScheduledPresenceTest.BOBS_SCHEDULE).contains("Shift"));
    }

    /** Sets the form's end date to that day of the start's month. */
    private static void endOn(View form, int day) {
        // The end-date field opens a date picker as the latest dialog.
        form.findViewById(R.id.end_date_spinner).performClick();
        DatePickerDialog end = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Keeps the picker's year and month and changes only the day.
        end.updateDate(end.getDatePicker().getYear(), end.getDatePicker().getMonth(), day);
        end.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the confirmed date posted, so the form shows the new end before the caller
        // goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The rows of the list that show the text. */
    private static int count(RecyclerView list, String text) {
        // Counts each laid-out row once, however many of its views show the text, and only rows
        // attached to the list.
        int n = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            ArrayList<View> hits = new ArrayList<>();
            list.getChildAt(i).findViewsWithText(hits, text, View.FIND_VIEWS_WITH_TEXT);
            if (!hits.isEmpty()) n++;
        }
        return n;
    }
}
