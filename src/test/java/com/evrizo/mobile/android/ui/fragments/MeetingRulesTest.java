/*
 * Drives the meeting dialog through two saves that must fail, and checks each time that the dialog
 * stays open. It borrows the other meeting tests' helpers to open the meetings list and the
 * dialog. It first presses Done with an empty title and waits for the could-not-create toast. It
 * then gives a title, sets an end for the repetition one day ahead and moves the start a week
 * ahead. pickDate fills both date fields, and a final server read confirms the meeting was never
 * stored.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import app.binding.EventDetailBinding;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A meeting without a title, and one whose repetition ends before it starts, are not saved. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRulesTest {

    private static final String EVENTS = "api/event/v1/example.test/alice";

    /** Picks the date in the date dialog that the click opened. */
    static void pickDate(View opener, LocalDate date) {
        opener.performClick();
        // The click on the opener must have shown a DatePickerDialog, because the most recently
        // shown dialog is taken and cast.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0 while getMonthValue starts at 1, so a March date is
        // passed as month 2.
        picker.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waiting for the picker to close lets the date reach its field before the caller reads or
        // saves the form.
        AppStart.waitUntil("the date is set", () -> !picker.isShowing());
    }

    @Test
    public void aNamelessMeetingAndOneThatStopsRepeatingBeforeItStartsAreRefused() {
        MainFragmentActivity main = MeetingsTest.openMeetings();
        EventFragment dialog = MeetingRecurrenceTest.create(main, "");
        MeetingRecurrenceTest.done(dialog.requireView());
        AppStart.waitUntil("the server's refusal is shown", () -> main.getString(R.string.could_not_create).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog is still registered under create_event, so the refused save did not close it.
        assertEquals(dialog, main.getSupportFragmentManager().findFragmentByTag("create_event"));

        // daily until tomorrow, then the meeting is moved to start a week later
        MeetingsTest.firstEditText(dialog.requireView()).setText("Offsite day");
        View editor = MeetingRecurrenceTest.repeat(dialog, 0);
        editor.findViewById(R.id.female_radio).performClick();
        pickDate(editor.findViewById(R.id.address_input), LocalDate.now().plusDays(1));
        // The editor is confirmed with the same Done helper as the main dialog, after female_radio
        // is clicked and a date is set through address_input.
        MeetingRecurrenceTest.done(editor);
        AppStart.waitUntil("the editor closes", () -> dialog.getChildFragmentManager().findFragmentByTag("recurrence") == null);
        EventDetailBinding form = DataBindingUtil.getBinding(dialog.requireView());
        pickDate(form.startDateText, LocalDate.now().plusDays(7));
        MeetingRecurrenceTest.done(dialog.requireView());
        // The repetition now ends six days before the new start, and the form marks this by making
        // descriptionView visible instead of closing.
        AppStart.waitUntil("the end of the repetition is marked", () -> form.descriptionView.getVisibility() == View.VISIBLE);
        assertEquals(dialog, main.getSupportFragmentManager().findFragmentByTag("create_event"));
        // Reading the server's event list shows that the title never reached it.
        assertFalse(AppStart.serverGet("alice", EVENTS).contains("Offsite day"));
    }
}
