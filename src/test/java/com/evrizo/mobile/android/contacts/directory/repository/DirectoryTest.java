package com.evrizo.mobile.android.contacts.directory.repository;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.fragments.ContactsListTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The company directory, which the app finds through service discovery after sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryTest {

    /** Chat from a contact's menu looks the contact up in the directory and keeps the entry in Room. */
    @Test
    public void chatFromContactsLooksTheContactUpAndKeepsTheEntry() throws Exception {
        MainFragmentActivity main = ContactsListTest.openContacts();
        AppStart.waitUntil("the directory source is known", () -> !MobileConfig.getInstance().getString(MobileConfig.Keys.DirectorySourceId, "").isEmpty());
        ContactsListTest.contextMenu(main, "Bob Baker", R.id.context_menu_chat);
        AppStart.waitUntil("bob's directory entry is kept", () -> kept("bob@example.test") != null);
        assertEquals("Bob Baker", kept("bob@example.test"));
    }

    /** The display name of the kept directory entry, or null. */
    private static String kept(String contactId) {
        java.io.File file = RuntimeEnvironment.getApplication().getDatabasePath("evrizo_database");
        if (!file.exists()) return null;
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
             Cursor c = db.rawQuery("SELECT displayName FROM directory_contacts WHERE contactId = ? AND uepId IS NOT NULL", new String[]{contactId})) {
            return c.moveToFirst() ? c.getString(0) : null;
        } catch (android.database.sqlite.SQLiteException e) {
            return null;
        }
    }
}
