package com.evrizo.mobile.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.content.ContentResolver;
import android.content.ISyncAdapter;
import android.content.ISyncContext;
import android.content.Intent;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.evrizo.mobile.android.AppStart;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.PhoneBook;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.ui.MainFragmentActivity;
import com.evrizo.mobile.android.ui.fragments.ContactsListTest;
import com.evrizo.mobile.android.ui.fragments.MainMenuFragment;
import com.evrizo.mobile.android.ui.fragments.SettingsTest;
import com.evrizo.mobile.android.ui.fragments.VoipSettingsFragment;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

/** The user's contacts copied into the phone's address book by the app's sync adapter. */
@RunWith(RobolectricTestRunner.class)
public class ContactSyncTest {

    private static final String ACCOUNT_TYPE = "com.evrizo.mobile.android.cloudberry";

    /**
     * "All contacts" chosen in the contact-sync setting: the contacts list, opened next, sets up the sync
     * account and asks for a sync; the sync writes the list's contacts, bob with the photo he has set.
     */
    @Test
    public void syncAllWritesTheContactsIntoTheAddressBook() throws Exception {
        bobSetsHisPhoto();
        PhoneBook.install();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS);
        MainFragmentActivity main = AppStart.signIn("alice", "alice-pass");
        AppStart.waitUntil("the user's configuration is applied", () -> MobileConfig.getInstance().hasUserName());
        VoipSettingsFragment settings = SettingsTest.open(main, MainMenuFragment.MENU_SETTINGS, VoipSettingsFragment.class);
        AppStart.waitUntil("the contact sync row shows", () -> SettingsTest.row(settings, "ContactSync", "Contact sync") != null);
        SettingsTest.row(settings, "ContactSync", "Contact sync").performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView choices = ((androidx.appcompat.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        choices.performItemClick(choices.getChildAt(2), 2, 2);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MobileConfig.ContactsSyncStatus.CONTACT_SYNC_ALL, ContactsSyncUtil.Companion.getSyncStatus());

        main.findViewById(R.id.main_menu_items).findViewWithTag(MainMenuFragment.MENU_CONTACTS).performClick();
        Account account = new Account("alice@example.test", ACCOUNT_TYPE);
        AppStart.waitUntil("a sync of the address book is asked for", () -> {
            ShadowContentResolver.Status status = ShadowContentResolver.getStatus(account, ContactsContract.AUTHORITY);
            return status != null && status.syncRequests > 0;
        });
        runSync(account);
        AppStart.waitUntil("the list's contacts are in the address book", () -> rows("raw_contacts", "sourceid").size() == 2);

        assertEquals(List.of("bob@example.test", "carol@example.test"), rows("raw_contacts", "sourceid"));
        List<String> names = rows("data", "data2 || ' ' || data3");
        assertEquals(true, names.contains("Bob Baker") && names.contains("Carol Cruz"));
        assertEquals(true, rows("data", "data1").contains("+15550199"));
        AppStart.waitUntil("bob's photo is in the address book", () -> rows("data", "mimetype || ' ' || (SELECT sourceid FROM raw_contacts r WHERE r._id = raw_contact_id) || ' ' || ifnull(length(data15), 0)")
                .stream().anyMatch(row -> row.startsWith(ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + " bob@example.test ") && !row.endsWith(" 0")));
    }

    /** Bob, on his own phone, has set his photo (a JPEG) on the server. */
    private static void bobSetsHisPhoto() throws Exception {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(32, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(image, "jpg", jpeg);
        java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(AppStart.server().baseUrl() + "/api/user/info/example.test/bob/photo").openConnection();
        http.setRequestMethod("PUT");
        http.setDoOutput(true);
        http.setRequestProperty("Authorization", "Bearer ticket-bob-51c8");
        http.getOutputStream().write(jpeg.toByteArray());
        assertEquals(200, http.getResponseCode());
    }

    /** Share from a contact's menu hands a vCard file of the contact to the share chooser. */
    @Test
    public void shareHandsAVcardOfTheContact() throws Exception {
        MainFragmentActivity main = ContactsListTest.openContacts();
        AppStart.waitUntil("bob's card is loaded", () -> ContactsListTest.menuOf(main, "Bob Baker").findItem(R.id.context_menu_email).isVisible());
        while (AppStart.nextStartedActivity() != null) {
            // the screens the start opened
        }
        ContactsListTest.contextMenu(main, "Bob Baker", R.id.context_menu_share);
        Intent chooser = AppStart.nextStartedActivity();
        Intent share = chooser.hasExtra(Intent.EXTRA_INTENT) ? chooser.getParcelableExtra(Intent.EXTRA_INTENT) : chooser;
        assertEquals("text/x-vcard", share.getType());
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // the file the shared uri stands for (the file provider's stream needs JVM access Robolectric lacks)
        File file = new File(new File(RuntimeEnvironment.getApplication().getCacheDir(), "files"), stream.getLastPathSegment());
        String vcard = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        assertTrue(vcard, vcard.contains("FN:Bob Baker") && vcard.contains("1002") && vcard.contains("bob@example.test"));
    }

    /** What Android's sync manager does: binds the service that declares the adapter and starts a sync there. */
    private static void runSync(Account account) throws Exception {
        Intent bind = new Intent("android.content.SyncAdapter").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String service = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(bind, 0).get(0).serviceInfo.name;
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(service);
        ISyncAdapter adapter = ISyncAdapter.Stub.asInterface(Robolectric.buildService(type, bind).create().get().onBind(bind));
        // the adapter takes sync calls from the system alone
        org.robolectric.shadows.ShadowBinder.setCallingUid(android.os.Process.SYSTEM_UID);
        adapter.startSync(new ISyncContext.Stub() {
            @Override
            public void sendHeartbeat() {
            }

            @Override
            public void onFinished(SyncResult result) {
            }
        }, ContactsContract.AUTHORITY, account, new Bundle());
        org.robolectric.shadows.ShadowBinder.reset();
    }

    /** One column (or expression) of the app account's rows of a table, in order. */
    private static List<String> rows(String table, String column) {
        List<String> values = new ArrayList<>();
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String where = table.equals("raw_contacts") ? "account_type = ?" : "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE account_type = ?)";
        try (Cursor c = resolver.query(ContactsContract.AUTHORITY_URI.buildUpon().appendPath(table).build(), new String[]{column}, where, new String[]{ACCOUNT_TYPE}, "_id")) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }
}
