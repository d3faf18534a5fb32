/*
 * Signs alice in on a validated network and refreshes the presence fragment in the right drawer
 * until the presence manager reports "available". Only then does it create the presence widget
 * through Robolectric's shadow AppWidgetManager and wait for the widget to show "Available". It
 * then taps the widget's note row and starts NoteDialog with the intent that the tap recorded. It
 * types a note into the latest dialog, confirms it, and polls alice's presence resource on the
 * server until the note appears.
 */
package com.evrizo.mobile.android.widgets;

import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.PersonalPresenceManager;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.fragments.PresenceFragment;
import com.evrizo.mobile.android.cloudberry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;

/** The home-screen widget shows my presence and sets my note through its dialog. */
@RunWith(RobolectricTestRunner.class)
public class PresenceWidgetTest {

    @Test
    public void theWidgetShowsMyActivityAndItsNoteDialogSetsMyNote() {
        AppStart.validatedNetwork();
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        ((PresenceFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_right_drawer)).onRefresh();
        AppStart.waitUntil("my presence is loaded", () -> "available".equals(PersonalPresenceManager.getInstance().getActivityId()));
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget inflates the given layout under a new id and runs the provider's update for
        // it, so the widget reads presence that is already loaded.
        int id = widgets.createWidget(PresenceWidgetProvider.class, R.layout.widget_presence_new);
        AppStart.waitUntil("the widget shows my activity",
                () -> "Available".equals(((TextView) widgets.getViewFor(id).findViewById(R.id.textView1)).getText().toString()));

        widgets.getViewFor(id).findViewById(R.id.noteRow).performClick();
        // Under Robolectric the click only records the started intent, so the test starts
        // NoteDialog with that intent itself.
        AppStart.start(NoteDialog.class, AppStart.nextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.NoteEditText)).setText("Back at 3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The note counts as sent only once the presence JSON holds it as a quoted string.
        AppStart.waitUntil("the server holds my note",
                () -> AppStart.serverGet("alice", "api/contacts/info/example.test/alice@example.test/presence").contains("\"Back at 3\""));
    }
}
