/*
 * Adds a private contact from an unknown number's details and deletes it from the contacts list,
 * checking the form's name rule along the way. Done is pressed three times on the same form: with
 * no name, with a first name typed and cleared, and with a name. Only the last press closes the
 * form. The signed-in user's server list then holds the contact as a favourite, while a second
 * user's search does not find it. field, also used by the edit test, finds a form field by its
 * hint.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A private contact, added from the details of an unknown number and deleted from the contacts list. */
@RunWith(RobolectricTestRunner.class)
public class PrivateContactTest {

    private static final String NUMBER = ExternalNumberDetailsTest.NUMBER;

    /**
     * "Add as favourite" opens the private-contact form with the number; it refuses no name, also one typed
     * and cleared again, saves one with a name, and the contacts list then deletes it after the user's OK.
     */
    @Test
    public void privateContactIsSavedOnlyWithANameAndDeletedFromTheList() throws Exception {
        ExternalNumberDetailsTest.phoneBookAndContactsPermission();
        MainFragmentActivity main = (MainFragmentActivity) ExternalNumberDetailsTest.openDetails().requireActivity();
        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.add_as_favorite));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment form = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("addeditprivatecontactfragment");
        // The form must be registered under its tag once the options item has been handled.
        assertNotNull(form);
        Toolbar toolbar = form.requireView().findViewById(R.id.toolbar);

        toolbar.getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The form is still registered under its tag, so the save without a name was refused.
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("addeditprivatecontactfragment"));

        // a first name typed and cleared again is no name either
        field((ViewGroup) form.requireView(), R.string.add_local_contact_first_name).setText("Dana");
        field((ViewGroup) form.requireView(), R.string.add_local_contact_first_name).setText("");
        toolbar.getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("addeditprivatecontactfragment"));

        field((ViewGroup) form.requireView(), R.string.add_local_contact_first_name).setText("Dana");
        toolbar.getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // String.matches must match the whole string, so the pattern is wrapped in .* on both
        // sides; it requires name, number and PERSONAL type next to each other and FAVORITE
        // somewhere later.
        AppStart.waitUntil("the server keeps dana as alice's private favourite",
                () -> AppStart.serverGet("alice", "api/contacts/list/example.test/alice").matches(".*\"firstname\":\"Dana\",\"preferredNumber\":\"\\" + NUMBER + "\",\"type\":\"PERSONAL\".*\"contactStatus\":\"FAVORITE\".*"));
        // A search in the second user's list must not show Dana, so the contact stays with its
        // owner only.
        assertFalse(AppStart.serverGet("bob", "api/contacts/list/example.test/bob?query=dana").contains("Dana"));

        // The contacts entry of the main menu is found by its tag.
        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_CONTACTS).performClick();
        AppStart.waitUntil("the contacts list shows dana", () -> AppStart.screenText(main).contains("Dana"));
        // The row's context menu offers context_menu_remove, and the confirmation's positive
        // button completes the removal.
        ContactsListTest.contextMenu(main, "Dana", R.id.context_menu_remove);
        ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppStart.waitUntil("the server no longer holds dana", () -> !AppStart.serverGet("alice", "api/contacts/list/example.test/alice").contains("Dana"));
    }

    /** The form's text field with the hint. */
    static EditText field(ViewGroup group, int hintId) {
        // The hint text is resolved once from the id and then compared exactly with each
        // EditText's hint.
        String hint = group.getContext().getString(hintId);
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Children are checked in order, and each group's subtree is searched before later
            // siblings; null means no field carries the hint.
            if (child instanceof EditText && hint.contentEquals(((EditText) child).getHint())) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText found = field((ViewGroup) child, hintId);
                if (found != null) return found;
            }
        }
        return null;
    }

}
