/*
 * Puts a contact with the external number tests' number into the phone's address book, opens that
 * number's details, and edits the contact into a private favourite through Add as favourite. It
 * checks that the form starts with the contact's last name, adds an organisation, and reads the
 * server's contact list for the saved fields. Permissions and the details screen come from the
 * external number tests. The form's fields are found by hint through the private contact test's
 * helper.
 */
package com.evrizo.mobile.android.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A contact of the phone's address book, edited into a private contact. */
@RunWith(RobolectricTestRunner.class)
public class PrivateContactEditTest {

    private static final String NUMBER = ExternalNumberDetailsTest.NUMBER;

    /**
     * The number's contact in the phone's address book, offered from the number's details, opens the form
     * filled from the contact's vCard; the edited contact is saved as alice's private favourite.
     */
    @Test
    public void addressBookContactIsEditedIntoAPrivateContact() throws Exception {
        ExternalNumberDetailsTest.phoneBookAndContactsPermission();
        android.content.ContentValues raw = new android.content.ContentValues();
        raw.put(ContactsContract.RawContacts.ACCOUNT_TYPE, "phone");
        // The provider returns the new raw contact's URI, whose last path segment is its id, and
        // the data rows below are attached to that id.
        long id = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
        ExternalNumberDetailsTest.addData(id, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, null, "Dana", "Dell");
        ExternalNumberDetailsTest.addData(id, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, NUMBER, null, null);
        ExternalNumberDetailsFragment screen = ExternalNumberDetailsTest.openDetails();
        View details = screen.requireView();
        MainFragmentActivity main = (MainFragmentActivity) screen.requireActivity();
        // The header shows Dana Dell once the details have matched the number to the address book
        // contact.
        AppStart.waitUntil("the details know the address book's contact",
                () -> "Dana Dell".contentEquals(((TextView) details.findViewById(R.id.detail_header_name)).getText()));
        // The option is dispatched to the activity as an options-panel selection, and the looper
        // is then idled so the form dialog is added before the lookup by tag.
        main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, shadowOf(main).getOptionsMenu().findItem(R.id.add_as_favorite));
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment form = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("addeditprivatecontactfragment");
        ViewGroup fields = (ViewGroup) form.requireView();
        // The last name is prefilled from the contact.
        assertEquals("Dell", PrivateContactTest.field(fields, R.string.add_local_contact_last_name).getText().toString());

        PrivateContactTest.field(fields, R.string.add_local_contact_organisation).setText("Acme");
        ((Toolbar) fields.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.rp_picker_done_item, 0);
        // The contains check needs the fields in exactly this order and next to each other in the
        // server's JSON, with the number as preferredNumber.
        AppStart.waitUntil("the server keeps the edited contact", () -> AppStart.serverGet("alice", "api/contacts/list/example.test/alice")
                .contains("\"firstname\":\"Dana\",\"lastname\":\"Dell\",\"company\":\"Acme\",\"preferredNumber\":\"" + NUMBER + "\""));
    }

}
