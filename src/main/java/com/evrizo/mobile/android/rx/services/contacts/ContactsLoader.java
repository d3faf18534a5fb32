/*
 * Reads the device contacts provider behind RxJava Observables: a photo looked up by phone number,
 * a vCard built from a contact URI string, and a name search that returns contacts with a phone
 * number. Each Observable runs its queries inside subscribe, so nothing runs until subscription,
 * and the work happens on whichever scheduler the caller subscribes on. The photo lookup signals
 * every failure as a VolleyError. The search answers a short query, a missing permission or a null
 * cursor with one empty ContactsDTO rather than an error. Both contact queries go through the
 * shared ContactApi instance, and the search first points that instance at the caller's content
 * resolver.
 */
package com.evrizo.mobile.android.rx.services.contacts;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.contacts.ContactApi;
import com.evrizo.mobile.android.contacts.ContactsSyncUtil;
import com.evrizo.mobile.android.contacts.LocalContact;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.ContactsDTO;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

/**
 * Holds no fields, so one instance can be shared or created per call without changing results.
 */
public class ContactsLoader {

    public ContactsLoader() {}

    /**
     * Linear scan by exact id match. Called once per phone row, so the cost grows with both
     * counts.
     */
    private boolean containsContactId(List<ContactDTO> contacts, String id) {
        for (ContactDTO contact : contacts) {
            if (contact.getId().equals(id))
                return true;
        }
        return false;
    }

    /**
     * True while either favourites sync or full contact sync is running.
     */
    private boolean isSyncActive() {
        return ContactsSyncUtil.Companion.isFavoritesSyncActive()
                || ContactsSyncUtil.Companion.isSyncingAllContacts();
    }

    /**
     * Emits one Bitmap and completes, or ends with a VolleyError: 'not found' when no contact
     * matches, 'no photo' when the first match has none, or the message of a caught
     * NumberFormatException or NullPointerException.
     */
    @NonNull
    public Observable<Bitmap> getContactPhoto(final Context mContext, final String phoneNumber) {
        return Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) {

                // A null context and a missing contacts permission both end with the "no context"
                // error.
                if (mContext == null) {
                    // tryOnError is used throughout, so an error raised after the subscriber has
                    // disposed is dropped rather than sent to the global RxJava error handler.
                    emitter.tryOnError(new VolleyError("no context"));
                } else

                if (PermissionsHandler.getInstance().hasContactsPermission()) {
                    Cursor cursor = ContactApi.getInstance().queryContactByPhone(mContext, phoneNumber, null);
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                // Only the first matching row is used, and its 'id' column is the
                                // key for loading the photo.
                                String contactId = AppUtils.getColumnString(cursor, "id");
                                // The cursor is closed before the photo is loaded, so it is not
                                // held open during that load.
                                cursor.close();
                                Bitmap icon = ContactApi.getInstance().loadContactPhoto(mContext, contactId);
                                if (icon == null) {
                                    emitter.tryOnError(new VolleyError("no photo"));
                                } else {
                                    emitter.onNext(icon);
                                    emitter.onComplete();
                                }
                            } else {
                                cursor.close();
                                emitter.tryOnError(new VolleyError("not found"));
                            }
                        } catch (NumberFormatException | NullPointerException e) {
                            // Other exception types are not caught here; Observable.create turns
                            // any exception thrown from subscribe into onError.
                            emitter.tryOnError(new VolleyError(e.getMessage()));
                        } finally {
                            cursor.close();
                        }

                    } else {
                        // A null cursor ends with the same 'not found' error as a cursor with no
                        // rows.
                        emitter.tryOnError(new VolleyError("not found"));
                    }

                } else {
                    emitter.tryOnError(new VolleyError("no context"));

                }
            }
        });
    }

    /**
     * Builds the VcardDTO on subscription from data, which LocalContact receives both as the raw
     * string and parsed as a Uri, then emits it once and completes; exceptions from these calls
     * reach the subscriber as onError.
     */
    @NonNull
    public Observable<VcardDTO> getVcard(Context mContext, String data) {
        return Observable.create(new ObservableOnSubscribe<VcardDTO>() {
            @Override
            public void subscribe(ObservableEmitter<VcardDTO> emitter) {
                Uri data2Uri = Uri.parse(data);
                LocalContact localContact = new LocalContact(mContext, data, data2Uri);
                VcardDTO contactsVcardModel = new VcardDTO();
                contactsVcardModel.loadContact(localContact);
                emitter.onNext(contactsVcardModel);
                emitter.onComplete();
            }
        });
    }

    /**
     * Static wrappers so the anonymous subscriber can reach the private checks.
     */
    static boolean isInList(ContactsLoader checkContacts, List<ContactDTO> finalList, String contactId) {
        return checkContacts.containsContactId(finalList, contactId);
    }

    static boolean isSyncInProgress(ContactsLoader checkContacts) {
        return checkContacts.isSyncActive();
    }

    /**
     * Emits one ContactsDTO and completes, holding one ContactDTO for each contact that matches
     * searchText and has at least one phone row, in the order the search cursor returns them.
     */
    public Observable<ContactsDTO> searchContacts(final Context context, final String searchText) {
        return Observable.create(new ObservableOnSubscribe<ContactsDTO>() {
            @Override
            public void subscribe(final ObservableEmitter<ContactsDTO> emitter) {

                // Needs at least two characters and the contacts permission. Otherwise one empty
                // ContactsDTO is emitted, so subscribers always get a value.
                if (!TextUtils.isEmpty(searchText) && searchText.length() >= 2
                        && PermissionsHandler.getInstance().hasContactsPermission()) {

                    // The shared ContactApi is given this context's resolver before the search and
                    // phone-number queries run through it.
                    ContactApi.getInstance().setContentResolver(context.getContentResolver());
                    Cursor cursor = ContactApi.getInstance().searchContactsWithPhone(searchText);
                    // Also serves as the record of ids already added, which isInList checks for
                    // every phone row.
                    List<ContactDTO> contacts = new ArrayList<>();
                    // A null search cursor is treated like a query that is too short: it gets an
                    // empty ContactsDTO rather than an error.
                    if (cursor == null) {
                        emitter.onNext(new ContactsDTO());
                        emitter.onComplete();
                    } else {
                        try {
                            while (cursor.moveToNext()) {
                                // Phone rows are fetched by the contact's _id; a contact with no
                                // phone rows, or whose phone query returns null, never enters the
                                // inner loop and so is never listed.
                                Cursor cur = ContactApi.getInstance().getPhoneNumbers(AppUtils.getColumnString(cursor, "_id"));
                                if (cur != null) {
                                    try {
                                        while (cur.moveToNext()) {
                                            // Only the first phone row of a contact is used. Later
                                            // rows are skipped because the id is already listed,
                                            // so the preferred number comes from the first row.
                                            if (!isInList(ContactsLoader.this, contacts, AppUtils.getColumnString(cursor, "_id").trim())) {

                                                // The id is trimmed both here and in the list check,
                                                // so a stored id matches later checks for the same
                                                // contact.
                                                String localId = AppUtils.getColumnString(cursor, "_id").trim();
                                                // While a sync runs, contacts in the app group are
                                                // left out of the results.
                                                if (!(isSyncInProgress(ContactsLoader.this) && ContactApi.getInstance().isInAppGroup(localId))) {

                                                    // A contact that the sync check filters out is never
                                                    // added, so each of its later phone rows repeats
                                                    // both checks and is dropped again.
                                                    ContactDTO vcard = new ContactDTO();

                                                    // Every search result is typed LOCAL and keeps the
                                                    // provider's lookup key alongside its id.
                                                    vcard.setType("LOCAL");
                                                    vcard.setId(localId);
                                                    vcard.setLookup(AppUtils.getColumnString(cursor, "lookup"));
                                                    // Because of the trim, a display name made only of
                                                    // spaces counts as empty and takes the
                                                    // structured-name path below.
                                                    String displayName = AppUtils.getColumnString(cursor, "display_name").trim();
                                                    ContentResolver resolver = context.getContentResolver();
                                                    // Queried even when a display name exists, and
                                                    // closed right away in that case.
                                                    Cursor cur2 = resolver.
                                                            query(ContactsContract.Data.CONTENT_URI, null,
                                                                    ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Contacts.Data.MIMETYPE + " = ?",
                                                                    new String[]{AppUtils.getColumnString(cursor, "_id"), ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE},
                                                                    null);
                                                    // With no display name, first and last name come
                                                    // from the structured-name rows, and the last row
                                                    // read wins.
                                                    if (TextUtils.isEmpty(displayName)) {
                                                        if (cur2 != null) {
                                                            try {
                                                                while (cur2.moveToNext()) {
                                                                    // In StructuredName rows, data2 holds the given name
                                                                    // and data3 the family name.
                                                                    String firstName = AppUtils.getColumnString(cur2, "data2");
                                                                    String lastName = AppUtils.getColumnString(cur2, "data3");
                                                                    vcard.setFirstname(firstName);
                                                                    vcard.setLastname(lastName);
                                                                }
                                                            } finally {
                                                                cur2.close();
                                                            }
                                                        }
                                                    } else {
                                                        // The whole display name goes into the first name
                                                        // and the last name stays unset, so 'Ann Lee'
                                                        // becomes firstname 'Ann Lee'.
                                                        vcard.setFirstname(displayName);
                                                        if (cur2 != null) {
                                                            cur2.close();
                                                        }
                                                    }
                                                    // The number is stored only when present, with
                                                    // formatting stripped.
                                                    if (null != AppUtils.getColumnString(cur, "data1")) {
                                                        // This is the contact's first phone row, the only
                                                        // row that gets this far.
                                                        vcard.setPreferredNumber(AppUtils.stripPhoneFormatting(AppUtils.getColumnString(cur, "data1")));
                                                    }

                                                    contacts.add(vcard);
                                                }
                                            }
                                        }
                                    } finally {
                                        // Each contact's phone cursor is closed in finally, even
                                        // when building its ContactDTO throws.
                                        cur.close();
                                    }
                                }
                            }
                        } finally {
                            cursor.close();
                        }

                        // The list is wrapped and emitted only after both cursors are closed, so a
                        // subscriber never receives a partial list.
                        ContactsDTO finalJsObject = new ContactsDTO();
                        finalJsObject.setContact(contacts);
                        emitter.onNext(finalJsObject);
                        emitter.onComplete();
                    }
                } else {
                    emitter.onNext(new ContactsDTO());
                    emitter.onComplete();
                }
            }
        });
    }
}
