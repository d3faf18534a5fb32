/*
 * Creates a meeting that repeats weekly through the create dialog's recurrence editor, then checks
 * the rule stored on the server and the date header the list shows it under. Two further tests
 * check rule building and the allowed days of a month directly on RecurrenceRuleBuilder and
 * RecurrenceViewModel, without the screens. The static helpers are shared with other tests: create
 * opens and names the dialog, repeat opens the editor over it, and done confirms whichever
 * screen's toolbar it is given. Because of that order, the editor has to be confirmed and closed
 * before the dialog.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.rx.services.events.model.Event;
import com.evrizo.mobile.android.rx.services.events.model.RecurrenceRangeType;
import com.evrizo.mobile.android.rx.services.events.model.RecurringType;
import com.evrizo.mobile.android.rx.services.events.model.WeekPosition;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.viewmodels.CreateEventViewModel;
import com.evrizo.mobile.android.ui.viewmodels.RecurrenceViewModel;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowListPopupWindow;

import app.recurrence.RecurrenceRuleBuilder;

/** A meeting that repeats weekly, made with the recurrence editor of the create screen. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRecurrenceTest {

    /**
     * Indexed by ISO day of week minus one, so index 0 goes with Monday's value of 1.
     */
    static final int[] DAY_TOGGLES = {R.id.toggle_one, R.id.toggle_two, R.id.toggle_three, R.id.toggle_four,
            R.id.toggle_five, R.id.toggle_six, R.id.toggle_seven};

    /** Opens the create dialog from the list's menu and names the meeting. */
    static EventFragment create(MainFragmentActivity main, String title) {
        // The add item opens the dialog under the tag "create_event".
        shadowOf(main).clickMenuItem(R.id.menu_add_conference);
        AppStart.waitUntil("the meeting dialog is open", () -> main.getSupportFragmentManager().findFragmentByTag("create_event") instanceof EventFragment);
        EventFragment dialog = (EventFragment) main.getSupportFragmentManager().findFragmentByTag("create_event");
        // The meeting's title field is the dialog's first EditText.
        MeetingsTest.firstEditText(dialog.requireView()).setText(title);
        return dialog;
    }

    /** Opens the recurrence editor from the repeat row and picks the period (its position in the list). */
    static View repeat(EventFragment dialog, int period) {
        dialog.requireView().findViewById(R.id.rl_repeat).performClick();
        AppStart.waitUntil("the recurrence editor is open", () -> dialog.getChildFragmentManager().findFragmentByTag("recurrence") != null
                && dialog.getChildFragmentManager().findFragmentByTag("recurrence").getView() != null);
        View editor = dialog.getChildFragmentManager().findFragmentByTag("recurrence").requireView();
        // The period dropdown is opened directly and clicked by position, so period is a
        // zero-based index into its list.
        AutoCompleteTextView periods = editor.findViewById(R.id.timezone_dropdown);
        periods.showDropDown();
        android.widget.ListView choices = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // Waits until the list has laid out enough rows to include that position.
        AppStart.waitUntil("the periods are listed", () -> choices.getChildCount() > period);
        choices.performItemClick(choices.getChildAt(period), period, period);
        return editor;
    }

    /**
     * Confirms a screen through its toolbar's done menu action without a real tap; it works for
     * the picker, the editor and the dialog alike, as long as the screen's toolbar has that item.
     */
    static void done(View screen) {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
    }

    @Test
    public void aWeeklyMeetingIsHeldAsItsRuleAndListedAtItsNextOccurrence() throws Exception {
        MainFragmentActivity main = MeetingsTest.openMeetings();
        EventFragment dialog = create(main, "Design review");
        // The start comes from the dialog's view model, converted to a local date in the default
        // zone, so the weekday picked below follows that zone.
        LocalDate start = new ViewModelProvider(dialog).get(CreateEventViewModel.class).getStartTime().getTime()
                .toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        // weekly on the day after the start's day, twice
        View editor = repeat(dialog, 1);
        LocalDate next = start.plusDays(1);
        // Example: a start on a Wednesday gives a Thursday next, whose value 4 selects
        // DAY_TOGGLES[3].
        editor.findViewById(DAY_TOGGLES[next.getDayOfWeek().getValue() - 1]).performClick();
        // Together with the "2" typed below, these steps give the rule's COUNT=2 asserted later.
        editor.findViewById(R.id.male_radio).performClick();
        ((EditText) editor.findViewById(R.id.city_input)).setText("2");
        done(editor);
        // The editor must be gone before the dialog's done is used, or the wrong toolbar could be
        // confirmed.
        AppStart.waitUntil("the editor closes", () -> dialog.getChildFragmentManager().findFragmentByTag("recurrence") == null);
        done(dialog.requireView());
        AppStart.waitUntil("the dialog closes", () -> main.getSupportFragmentManager().findFragmentByTag("create_event") == null);

        JSONArray held = new JSONObject(AppStart.serverGet("alice", "api/event/v1/example.test/alice")).getJSONArray("event");
        JSONObject meeting = null;
        for (int i = 0; i < held.length(); i++) {
            if ("Design review".equals(held.getJSONObject(i).optString("name"))) meeting = held.getJSONObject(i);
        }
        // Builds the two-letter day code from the root locale's short name, e.g. THURSDAY gives
        // "Thu" and then "TH".
        String day = next.getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ROOT).substring(0, 2).toUpperCase(Locale.ROOT);
        assertEquals("FREQ=WEEKLY;INTERVAL=1;BYDAY=" + day + ";COUNT=2", meeting.getString("rRule"));

        // the list shows it under the day of its first occurrence, the day after its start
        AppStart.waitUntil("the list shows the meeting", () -> AppStart.screenText(main).contains("Design review"));
        // The expected header is the full weekday, the two-digit day of month, the full month and
        // the year, all upper-cased in the default locale, as headerAbove recognizes it.
        String header = (next.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " "
                + String.format(Locale.ROOT, "%02d", next.getDayOfMonth()) + " "
                + next.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + ", " + next.getYear()).toUpperCase(Locale.getDefault());
        assertEquals(header, headerAbove(main.findViewById(R.id.event_view_recyclerview), "Design review"));
    }

    @Test
    public void aMonthlyMeetingOnTwoWeekdaysHasOneDayListInItsRule() {
        // The rule is built straight from an Event, so two weekdays must come out as one BYDAY
        // list with BYSETPOS for the first week.
        Event event = new Event();
        event.setRecurringType(RecurringType.MONTHLY_RELATIVE);
        event.setInterval(1);
        event.setWeekPosition(WeekPosition.FIRST);
        event.setDaysOfWeek(Arrays.asList("MO", "WE"));
        event.setRecurrenceRangeType(RecurrenceRangeType.NUMBERED);
        event.setNumberOfOccurrences(4);
        assertEquals("FREQ=MONTHLY;INTERVAL=1;BYSETPOS=1;BYDAY=MO,WE;COUNT=4", RecurrenceRuleBuilder.build(event, "MO"));
    }

    @Test
    public void aYearlyMeetingInFebruaryFromAStartOnThe31stAllowsDaysUpTo28() {
        Calendar start = Calendar.getInstance();
        // clear() zeroes every field, so only the date and time set next count.
        start.clear();
        start.set(2025, Calendar.JANUARY, 31, 10, 0);
        // Even from a start on the 31st, February allows only up to 28 in this non-leap year.
        assertEquals(28, new RecurrenceViewModel(RuntimeEnvironment.getApplication())
                .getMaxDayOfMonth(EventRecurrenceFragment.Month.FEBRUARY, start.getTime()));
    }

    /** The date header over the row that shows the text. */
    static String headerAbove(RecyclerView list, String text) {
        // Holds the last header row met while scanning, so the header returned is the nearest one
        // above the matching row.
        String header = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getChildAt(i), row);
            // Returns null when the text sits above every header.
            if (row.indexOf(text) >= 0) return header;
            // Header rows are recognized by their upper-case date shape or by TODAY; the trim
            // removes the space texts appends after each text.
            if (row.toString().trim().matches("[A-Z]+ \\d\\d [A-Z]+, \\d{4}|TODAY")) header = row.toString().trim();
        }
        return null;
    }

    /**
     * Walks the view tree depth-first and appends each TextView's text followed by a space, so the
     * texts of one row can be searched as a single string.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) out.append(((TextView) view).getText()).append(' ');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
