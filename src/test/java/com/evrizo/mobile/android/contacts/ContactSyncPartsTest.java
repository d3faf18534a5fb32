package com.evrizo.mobile.android.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.provider.ContactsContract;

import androidx.test.core.app.ApplicationProvider;

import com.evrizo.mobile.android.PhoneBook;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.contacts.json.VcardHelperAPI5;
import com.evrizo.mobile.android.draterix.syncadapter.DraterixAccountAuthService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import batch.BatchWriter;
import parser.ContactJsonParser;
import parser.ContactParseListener;
import vcard.VcardUploadCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContactSyncPartsTest {

    /** The contacts-list reply becomes rows with the local table's column names. */
    @Test
    public void contactListReplyBecomesContactRows() {
        String json = "{\"contact\":[{\"id\":\"bob@example.com\",\"firstname\":\"Bob\",\"lastname\":\"Stone\","
                + "\"preferredNumber\":\"+4611\",\"image\":3,\"vcard\":1,\"inlist\":true,\"incall\":false,"
                + "\"presence\":{\"activity\":{\"id\":\"busy\",\"expiration\":\"2026-01-01T10:00:00Z\"},"
                + "\"available\":false,\"idle\":true,\"capabilities\":[\"VOICE\",\"MESSAGE\"],\"note\":\"away\"}},"
                + "{\"firstname\":\"NoId\"}]}";
        List<ContentValues> rows = new ArrayList<>();
        List<JSONException> errors = new ArrayList<>();
        ContactJsonParser.parseContactList(json, new ContactParseListener() {
            @Override
            public void onContactParsed(ContentValues values) {
                rows.add(values);
            }

            @Override
            public void onParseError(JSONException exception) {
                errors.add(exception);
            }
        });

        assertEquals(1, rows.size());
        assertEquals(1, errors.size());
        ContentValues row = rows.get(0);
        assertEquals("bob@example.com", row.getAsString("id"));
        assertEquals("Bob", row.getAsString("fname"));
        assertEquals("Stone", row.getAsString("lname"));
        assertEquals("+4611", row.getAsString("pnumber"));
        assertEquals("3", row.getAsString("imgver"));
        assertEquals("1", row.getAsString("vcaver"));
        assertTrue(row.getAsBoolean("inlist"));
        assertEquals("busy", row.getAsString("act_id"));
        assertEquals(Integer.valueOf(0), row.getAsInteger("avail"));
        assertEquals(Integer.valueOf(1), row.getAsInteger("idle"));
        assertEquals("VOICE,MESSAGE", row.getAsString("caps"));
        assertEquals("away", row.getAsString("note"));
        assertNull(row.getAsString("company"));
    }

    /** A vCard phone whose type is one plain word keeps that word as its type. */
    @Test
    public void vcardPhoneWithAPlainWordTypeKeepsIt() {
        List<ContentProviderOperation> ops = new ArrayList<>();
        new VcardHelperAPI5().parse("{\"Description\":{\"TEL\":{\"value\":\"+4611\",\"type\":\"cell\"}}}",
                "bob@example.com", new VcardUploadCallback() {
                    @Override
                    public void onParseError(JSONException e) {
                    }

                    @Override
                    public void onOperationsReady(ArrayList<ContentProviderOperation> operations) {
                        ops.addAll(operations);
                    }
                });

        ContentValues phone = ops.get(1).resolveValueBackReferences(new ContentProviderResult[0], 0);
        assertEquals("+4611", phone.getAsString("data1"));
        assertEquals("cell", phone.getAsString("data2"));
    }

    /**
     * A contact synced into alice's account joins the app's group of her account, made for it,
     * not the group of the same title that bob's account on the phone already has.
     */
    @Test
    public void syncedContactJoinsTheGroupOfItsOwnAccount() {
        Application app = ApplicationProvider.getApplicationContext();
        PhoneBook.install();
        ContentResolver resolver = app.getContentResolver();
        ContentValues bobsGroup = new ContentValues();
        bobsGroup.put(ContactsContract.Groups.TITLE, app.getString(R.string.app_name));
        bobsGroup.put(ContactsContract.Groups.ACCOUNT_TYPE, "com.evrizo.mobile.android.cloudberry");
        bobsGroup.put(ContactsContract.Groups.ACCOUNT_NAME, "bob@example.test");
        long bobsGroupId = ContentUris.parseId(resolver.insert(ContactsContract.Groups.CONTENT_URI, bobsGroup));

        BatchWriter batchWriter = new BatchWriter(resolver);
        ContactOperationBuilder.create(app, "carol@example.test", "alice@example.test", batchWriter)
                .withGroupMembership(0, "alice@example.test");
        batchWriter.apply();

        long alicesGroupId;
        try (Cursor c = resolver.query(ContactsContract.Groups.CONTENT_URI, new String[]{ContactsContract.Groups._ID},
                ContactsContract.Groups.ACCOUNT_NAME + " = ?", new String[]{"alice@example.test"}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            alicesGroupId = c.getLong(0);
        }
        assertTrue(alicesGroupId != bobsGroupId);
        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID},
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(alicesGroupId, c.getLong(0));
        }
    }

    /** Data rows built for a raw contact already on the phone belong to that raw contact. */
    @Test
    public void dataRowsOfAnExistingRawContactGoToIt() {
        Application app = ApplicationProvider.getApplicationContext();
        PhoneBook.install();
        ContentResolver resolver = app.getContentResolver();
        ContentValues carol = new ContentValues();
        carol.put(ContactsContract.RawContacts.ACCOUNT_NAME, "alice@example.test");
        long rawId = ContentUris.parseId(resolver.insert(ContactsContract.RawContacts.CONTENT_URI, carol));

        BatchWriter batchWriter = new BatchWriter(resolver);
        new ContactOperationBuilder(app, rawId, batchWriter).withPhone("+4611", ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);
        batchWriter.apply();

        try (Cursor c = resolver.query(ContactsContract.Data.CONTENT_URI, new String[]{ContactsContract.Data.RAW_CONTACT_ID},
                ContactsContract.Data.MIMETYPE + " = ?", new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE}, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(rawId, c.getLong(0));
        }
    }

    /** The sync account's authenticator is declared in the manifest and binds. */
    @Test
    public void manifestAuthenticatorServiceBinds() {
        Application app = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent("android.accounts.AccountAuthenticator").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(intent, 0);
        assertEquals(1, services.size());
        assertEquals(DraterixAccountAuthService.class.getName(), services.get(0).serviceInfo.name);

        DraterixAccountAuthService service = Robolectric.buildService(DraterixAccountAuthService.class, intent).create().get();
        assertNotNull(service.onBind(intent));
    }
}
