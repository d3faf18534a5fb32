/*
 * Checks that participants picked in the create dialog's participant picker appear as chips, are
 * stored with the meeting on the server, and are shown again when the meeting is edited. One
 * participant comes from the directory search and one from a contact inserted into the phone's
 * address book. The picker's search box is an AutoCompleteTextView whose dropdown appears only in
 * a visible, focused window, so the test turns both on for the dialog's window before typing. The
 * FilterThread shadow lets filtering run through Android's own Filter code, so search results
 * arrive asynchronously and each pick waits for them.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentValues;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.google.android.material.chip.ChipGroup;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** A meeting's participants picked from the directory and the phone's contacts in the create screen's participant row. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeetingParticipantsTest.FilterThread.class)
public class MeetingParticipantsTest {

    /**
     * Filters on the filter's own thread, as Android does (Robolectric's shadow filters on the caller's):
     * the directory search waits there for its reply, which arrives on the main thread.
     */
    @Implements(Filter.class)
    public static class FilterThread {
        /**
         * The Filter instance this shadow stands for.
         */
        @RealObject private Filter filter;

        @Implementation
        protected void filter(CharSequence constraint, Filter.FilterListener listener) {
            // Calls Filter's own filter through the reflector, so Android's implementation runs
            // instead of this shadow or Robolectric's.
            reflector(Real.class, filter).filter(constraint, listener);
        }

        @ForType(Filter.class)
        interface Real {
            @Direct
            void filter(CharSequence constraint, Filter.FilterListener listener);
        }
    }

    @Test
    public void pickedDirectoryAndPhoneContactsAreHeldWithTheMeetingAndShownWhenItIsEdited() throws Exception {
        MainFragmentActivity main = MeetingsTest.openMeetings();
        ExternalNumberDetailsTest.phoneBookAndContactsPermission();
        ContentValues raw = new ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "phone");
        long dana = Long.parseLong(main.getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        ExternalNumberDetailsTest.addData(dana, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, null, "Dana", "Dell");
        // data2 is the phone row's type column; data3 is left empty.
        ExternalNumberDetailsTest.addData(dana, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+15550777", "2", null);
        EventFragment dialog = MeetingRecurrenceTest.create(main, "Supplier call");
        // The participant row opens the picker as a child fragment tagged "participants".
        dialog.requireView().findViewById(R.id.ll_participant).performClick();
        AppStart.waitUntil("the picker is open", () -> dialog.getChildFragmentManager().findFragmentByTag("participants") != null
                && dialog.getChildFragmentManager().findFragmentByTag("participants").getView() != null);
        DialogFragment picker = (DialogFragment) dialog.getChildFragmentManager().findFragmentByTag("participants");
        AutoCompleteTextView search = picker.requireView().findViewById(R.id.edittext_search);
        // the picker's window is visible and has the focus, as a shown dialog on a phone (Robolectric leaves
        // both off); the dropdown shows only then
        Object window = ReflectionHelpers.callInstanceMethod(picker.requireDialog().getWindow().getDecorView(), "getViewRootImpl");
        // The window root is reached through reflection because getViewRootImpl and
        // dispatchAppVisibility are not public API.
        ReflectionHelpers.callInstanceMethod(window, "dispatchAppVisibility", ReflectionHelpers.ClassParameter.from(boolean.class, true));
        ((ShadowViewRootImpl) Shadow.extract(window)).callWindowFocusChanged(true);
        search.requestFocus();
        // "Car" and "Dana" must each match exactly one row, one from the directory and one from
        // the phone's contacts, or pick keeps waiting.
        pick(search, "Car");
        pick(search, "Dana");
        // In the picker, the phone contact's chip carries its number in parentheses; the search
        // box is emptied after each pick, and the total counts both participants.
        assertEquals("Carol Cruz, Dana Dell(+15550777)", chips(picker.requireView()));
        assertEquals("", search.getText().toString());
        assertEquals("2", ((TextView) picker.requireView().findViewById(R.id.total_participant)).getText().toString());
        // Done on the picker's toolbar closes it and hands the picks to the create dialog, whose
        // chips show names only.
        MeetingRecurrenceTest.done(picker.requireView());
        AppStart.waitUntil("the picker closes", () -> dialog.getChildFragmentManager().findFragmentByTag("participants") == null);
        assertEquals("Carol Cruz, Dana Dell", chips(dialog.requireView()));
        // The participant hint is hidden once the dialog has participants.
        assertEquals(View.GONE, dialog.requireView().findViewById(R.id.participant_hint).getVisibility());
        MeetingRecurrenceTest.done(dialog.requireView());
        AppStart.waitUntil("the dialog closes", () -> main.getSupportFragmentManager().findFragmentByTag("create_event") == null);

        // Reads alice's meetings back from the server and keeps the one with this name; if several
        // share the name, the last wins.
        JSONArray held = new JSONObject(AppStart.serverGet("alice", "api/event/v1/example.test/alice")).getJSONArray("event");
        JSONObject meeting = null;
        for (int i = 0; i < held.length(); i++) {
            if ("Supplier call".equals(held.getJSONObject(i).optString("name"))) meeting = held.getJSONObject(i);
        }
        // The directory participant keeps its directory id, while the phone contact is stored with
        // its names only and a blank id.
        assertEquals("[{\"id\":\"carol@example.test\",\"firstName\":\"Carol\",\"lastName\":\"Cruz\"},"
                + "{\"id\":\"\",\"firstName\":\"Dana\",\"lastName\":\"Dell\"}]", meeting.getJSONArray("participants").toString());

        // the meeting as the list has it back from the server: its edit screen shows the participants
        AppStart.waitUntil("the list shows the meeting", () -> AppStart.screenText(main).contains("Supplier call"));
        // The edit dialog is reached as a user would: the list row opens the details, whose menu
        // holds the edit item.
        MeetingsTest.rowOf(main, "Supplier call").performClick();
        AppStart.waitUntil("the details are shown", () -> MeetingsTest.shown(main) instanceof EventDetailsFragment && MeetingsTest.shown(main).getView() != null);
        shadowOf(main).clickMenuItem(R.id.edit);
        AppStart.waitUntil("the edit dialog is open", () -> main.getSupportFragmentManager().findFragmentByTag("edit_event") instanceof EventFragment
                && main.getSupportFragmentManager().findFragmentByTag("edit_event").getView() != null);
        // The edit dialog builds its chips from the meeting as the server returned it.
        assertEquals("Carol Cruz, Dana Dell", chips(main.getSupportFragmentManager().findFragmentByTag("edit_event").requireView()));
    }

    /** Types the text and taps the one row the dropdown lists for it. */
    private static void pick(AutoCompleteTextView search, String text) {
        // Setting the text starts filtering; with the FilterThread shadow the result comes back
        // later, hence the wait.
        search.setText(text);
        AppStart.waitUntil("the match for " + text + " is listed", () -> search.isPopupShowing() && search.getAdapter().getCount() == 1);
        // The dropdown just shown for the search box is the most recent list popup.
        ListView rows = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        // The popup's list lays out its row only after it is shown, so the row is awaited before
        // the click.
        AppStart.waitUntil("its row is shown", () -> rows.getChildCount() == 1);
        // The click goes through the list's item-click path, as a user's tap would.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
    }

    /** The texts of the chips in the screen's chip group, comma-separated. */
    private static String chips(View screen) {
        // Joins the chip texts in view order: two chips give "Carol Cruz, Dana Dell", and no chips
        // give an empty string.
        ChipGroup group = screen.findViewById(R.id.chipGroup);
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.append(i > 0 ? ", " : "").append(((TextView) group.getChildAt(i)).getText());
        }
        return texts.toString();
    }
}
