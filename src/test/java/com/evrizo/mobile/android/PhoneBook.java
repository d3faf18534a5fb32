/*
 * Answers the app's contacts requests from three in-memory SQLite tables made in onCreate,
 * choosing the SQL by the URI path. phone_lookup joins a phone row to its raw contact and name.
 * contacts, data/phones and data/emails read through a contacts subquery. raw_contacts, data and
 * groups go straight to their table, and insert, update and delete use the same table choice.
 * openAssetFile turns one raw contact's data rows into a vCard file with ez-vcard. install
 * registers the provider under the contacts authority so that resolver calls to those URIs reach
 * it.
 */
package com.evrizo.mobile.android;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;

import ezvcard.Ezvcard;
import ezvcard.VCard;
import ezvcard.parameter.TelephoneType;
import ezvcard.property.StructuredName;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the phone's address book, the contacts provider that Robolectric lacks: raw
 * contacts, their data rows and groups in an in-memory database, the lookup by phone number, the
 * contacts with their phone numbers and e-mails, and a contact's vCard (a raw contact's id is its
 * lookup key).
 */
public class PhoneBook extends ContentProvider {

    private SQLiteDatabase db;

    public static PhoneBook install() {
        // setupContentProvider creates the provider, runs its onCreate and binds it to the
        // contacts authority.
        return Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, so its rows last only as long as this provider
        // instance.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE raw_contacts (_id INTEGER PRIMARY KEY, sourceid TEXT, account_type TEXT, account_name TEXT, raw_contact_is_read_only INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, raw_contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, data15 BLOB, is_super_primary INTEGER)");
        db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT, account_type TEXT, account_name TEXT, group_visible INTEGER, notes TEXT, group_is_read_only INTEGER)");
        return true;
    }

    /** The table the path names; null for the parts of the provider this stand-in doesn't have. */
    private static String table(Uri uri) {
        String first = uri.getPathSegments().get(0);
        // Only the first path segment counts, so raw_contacts/7 maps to raw_contacts.
        return first.equals("raw_contacts") || first.equals("data") || first.equals("groups") ? first : null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        if (uri.getPathSegments().get(0).equals("phone_lookup")) {
            // The phone number must equal data1 exactly. The name is the given name (data2) and
            // the family name (data3) joined by a space and trimmed. Given "A" with no family name
            // gives "A " and then "A", and a contact without a name row gets an empty display
            // name.
            return db.rawQuery("SELECT r._id AS lookup, trim(ifnull(n.data2, '') || ' ' || ifnull(n.data3, '')) AS display_name,"
                    + " NULL AS photo_uri, p.data1 AS number FROM data p JOIN raw_contacts r ON r._id = p.raw_contact_id"
                    + " LEFT JOIN data n ON n.raw_contact_id = r._id AND n.mimetype = ? WHERE p.mimetype = ? AND p.data1 = ?",
                    new String[]{ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                            ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, uri.getLastPathSegment()});
        }
        List<String> segments = uri.getPathSegments();
        if (segments.equals(List.of("contacts")) || segments.equals(List.of("data", "phones")) || segments.equals(List.of("data", "emails"))) {
            // a contact is a raw contact (same id), named by its structured name; data/phones and data/emails: one kind's rows
            String contacts = "(SELECT r._id AS _id, r._id AS lookup, trim(ifnull(n.data2, '') || ' ' || ifnull(n.data3, '')) AS display_name,"
                    + " EXISTS (SELECT 1 FROM data p WHERE p.raw_contact_id = r._id AND p.mimetype = ?) AS has_phone_number, NULL AS photo_id"
                    + " FROM raw_contacts r LEFT JOIN data n ON n.raw_contact_id = r._id AND n.mimetype = ?)";
            List<String> all = new ArrayList<>(List.of(CommonDataKinds.Phone.CONTENT_ITEM_TYPE, CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE));
            if (segments.size() == 2) {
                // For data/phones and data/emails each row is one data row of that kind, with
                // contact_id set to its raw contact id and the contact's display_name added.
                contacts = "(SELECT d.*, d.raw_contact_id AS contact_id, c.display_name FROM data d JOIN " + contacts + " c ON c._id = d.raw_contact_id WHERE d.mimetype = ?)";
                all.add(segments.get(1).equals("phones") ? CommonDataKinds.Phone.CONTENT_ITEM_TYPE : CommonDataKinds.Email.CONTENT_ITEM_TYPE);
            }
            if (args != null) all.addAll(List.of(args));
            // Passing the parenthesised subquery as the table makes the query read SELECT
            // projection FROM (subquery) WHERE selection.
            return db.query(contacts, projection, selection, all.toArray(new String[0]), null, null, sort);
        }
        return table(uri) == null ? null : db.query(table(uri), projection, selection, args, null, null, sort);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insertOrThrow(table(uri), null, values));
    }

    /** Deleting a raw contact deletes its data rows. */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        String table = table(uri);
        // An id in the path, as in raw_contacts/7, replaces any selection and arguments the caller
        // passed.
        if (uri.getPathSegments().size() > 1) {
            selection = "_id = ?";
            args = new String[]{uri.getPathSegments().get(1)};
        }
        if (table.equals("raw_contacts")) {
            // Data rows go first because the subquery finds their raw contacts only while those
            // still exist. A null selection becomes 1, which removes the data of every raw
            // contact.
            db.delete("data", "raw_contact_id IN (SELECT _id FROM raw_contacts WHERE " + (selection == null ? "1" : selection) + ")", args);
        }
        return db.delete(table, selection, args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update(table(uri), values, selection, args);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The vCard of the contact that contacts/as_vcard/<lookup key> names, built from its data rows. */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        VCard card = new VCard();
        try (Cursor c = db.query("data", new String[]{"mimetype", "data1", "data2", "data3"}, "raw_contact_id = ?",
                new String[]{uri.getLastPathSegment()}, null, null, "_id")) {
            // The check sits inside the try, so the cursor is closed on this path too. A path
            // outside contacts/as_vcard, or a raw contact with no data rows, raises
            // FileNotFoundException.
            if (!uri.getPath().startsWith("/contacts/as_vcard/") || c.getCount() == 0) throw new FileNotFoundException(uri.toString());
            while (c.moveToNext()) {
                // Rows come in _id order, so if a contact has several name rows the last one
                // replaces the earlier ones through setStructuredName.
                if (c.getString(0).equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)) {
                    StructuredName name = new StructuredName();
                    name.setGiven(c.getString(2));
                    name.setFamily(c.getString(3));
                    card.setStructuredName(name);
                } else if (c.getString(0).equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {
                    // typed as Android's vCard export types them: mobile CELL, home HOME, work WORK, else VOICE
                    String type = c.getString(2);
                    // The phone type is data2: "2" becomes CELL, while a null type or "7" falls
                    // through to VOICE.
                    card.addTelephoneNumber(c.getString(1), "2".equals(type) ? TelephoneType.CELL : "1".equals(type) ? TelephoneType.HOME
                            : "3".equals(type) ? TelephoneType.WORK : TelephoneType.VOICE);
                } else if (c.getString(0).equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {
                    card.addEmail(c.getString(1));
                }
            }
        }
        try {
            // The card is written to a temporary file in the cache directory and opened read-only,
            // because an AssetFileDescriptor needs a file descriptor; its length is left unknown.
            File file = File.createTempFile("vcard", ".vcf", getContext().getCacheDir());
            Files.write(file.toPath(), Ezvcard.write(card).go().getBytes(StandardCharsets.UTF_8));
            return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException e) {
            // IOException is rethrown as FileNotFoundException, the only checked exception this
            // override declares.
            throw new FileNotFoundException(e.toString());
        }
    }
}
