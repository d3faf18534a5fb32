/*
 * Synchronises contacts one request per id: syncContact records the id in pendingContactIds,
 * broadcasts a start state and loads combined contact info on the io scheduler. The observer
 * imports the vCard through VcardUploader, whose callback applies provider batch operations, and
 * stores avatar and thumbnail images in the contacts provider. The pending id is cleared only by
 * the failure or completion broadcast, so repeat requests for that id are ignored until one of
 * them fires. Building the singleton also marks stale rows for re-sync.
 */
package com.evrizo.mobile.android;

import android.content.ContentValues;
import android.content.ContentProviderOperation;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.RemoteException;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoLoader;
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import io.reactivex.rxjava3.disposables.Disposable;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;
import vcard.VcardUploadCallback;
import vcard.VcardUploader;

public class ContactSyncManager {

    private static ContactSyncManager instance;

    /**
     * Ids currently syncing, in their space-escaped form; every access is synchronized on the set
     * itself, because removals happen on io scheduler threads.
     */
    private HashSet<String> pendingContactIds;

    private ContactSyncManager() {
        pendingContactIds = new HashSet<>();
        resetStaleSyncs();
    }

    /**
     * The first call runs the constructor, and with it resetStaleSyncs, so provider queries and
     * updates happen on that caller's thread.
     */
    public static ContactSyncManager getInstance() {
        if (instance == null) {
            instance = new ContactSyncManager();
        }
        return instance;
    }

    // Marks entries whose last sync is at least two days old for re-sync.
    private void resetStaleSyncs() {
        String[] columns = {"id", "vcaver", "vcardSync"};
        // The selection skips rows already marked UPDATING; for every other row the vcardSync
        // value is read as a millisecond time.
        Cursor cursor = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.RAW_CONTACTS_URI, columns,
                "vcardSync != ?", new String[]{ContactsProvider.SyncState.UPDATING.name()}, null);

        if (cursor != null) {
            try {
                // On an empty cursor moveToFirst fails and isAfterLast is true, so the loop body
                // never runs.
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    try {
                        int syncTimeCol = cursor.getColumnIndexOrThrow("vcardSync");
                        long syncTime = cursor.getLong(syncTimeCol);
                        // Two days is 172,800,000 ms, which fits in an int before being added to
                        // the long; a row synced at time T is marked once the clock reaches T +
                        // 172,800,000.
                        if (syncTime + (2 * 24 * 60 * 60 * 1000) <= System.currentTimeMillis()) {
                            ContentValues contentValues = new ContentValues();
                            contentValues.put("vcardSync", ContactsProvider.SyncState.UPDATING.name());
                            EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, cursor.getString(cursor.getColumnIndexOrThrow("id"))), contentValues, null, null);
                        }
                    } catch (NumberFormatException e) {
                        // A time that cannot be read as a number is treated as stale, and the row
                        // is marked UPDATING the same way.
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("vcardSync", ContactsProvider.SyncState.UPDATING.name());
                        EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, cursor.getString(cursor.getColumnIndexOrThrow("id"))), contentValues, null, null);
                    }
                    cursor.moveToNext();
                }
            } finally {
                cursor.close();
            }
        }

        // The personal presence row of type 999 keeps its own last sync time in data1 and gets the
        // same two-day check.
        Cursor cursor2 = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.PERSONAL_PRESENCE_URI, null,
                "type = ?",
                new String[]{"999"}, null);

        if (cursor2 != null) {
            try {
                // Only the first matching row is checked.
                if (cursor2.getCount() > 0) {
                    cursor2.moveToFirst();
                    try {
                        long syncTime = cursor2.getLong(cursor2.getColumnIndexOrThrow("data1"));
                        if (syncTime + (2 * 24 * 60 * 60 * 1000) <= System.currentTimeMillis()) {
                            resetSyncFlag();
                        }
                    } catch (NumberFormatException e) {

                    }
                }
            } finally {
                cursor2.close();
            }
        }
    }

    /**
     * Writes the UPDATING marker into data1 of every presence row whose type is 999.
     */
    public void resetSyncFlag() {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("data1", ContactsProvider.SyncState.UPDATING.name());
            EvrizoApplication.requireInstance().getContentResolver().update(ContactsProvider.PERSONAL_PRESENCE_URI, contentValues,
                    "type = ?", new String[]{"999"});
        } catch (NumberFormatException e) {

        }
    }

    public void syncContact(String contactId) {
        // Spaces become %20 before the duplicate check, so a b and a%20b count as the same pending
        // contact, and the escaped form is used in every URI and broadcast that follows.
        contactId = contactId.replace(" ", "%20");
        // Check and add happen under one lock, so two threads asking for the same id cannot both
        // start a sync.
        synchronized (pendingContactIds) {
            if (pendingContactIds.contains(contactId)) {
                return;
            }
            pendingContactIds.add(contactId);
        }

        broadcastSyncStarted(contactId);
        // Both subscribeOn and observeOn use Schedulers, so the provider writes and compression
        // in the callbacks run there and not on the caller's thread.
        ContactInfoLoader.getContactInfo(EvrizoApplication.requireInstance(), contactId, true).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                .subscribe(new ContactSyncObserver(contactId, this));
    }

    class ContactSyncObserver implements Observer<CombinedContactInfo> {

        private String contactId;
        private ContactSyncManager manager;
        /**
         * Set by SyncCallback.onParseError, possibly on another thread, so onComplete skips the
         * completion broadcast after a failure was reported; volatile makes that write visible
         * here.
         */
        private volatile boolean failed;

        ContactSyncObserver(String contactId, ContactSyncManager manager) {
            this.contactId = contactId;
            this.manager = manager;
        }

        @Override
        public void onSubscribe(@NotNull Disposable d) {

        }

        @Override
        public void onNext(@NotNull CombinedContactInfo combinedContactInfo) {

            String displayName = combinedContactInfo.contactDTO.getDisplayName();
            // The loaded display name is saved to MobileConfig only when this contact is the
            // signed-in user's own address.
            if (!TextUtils.isEmpty(displayName) && TextUtils.equals(contactId, MobileConfig.getInstance().getUserAddress())) {
                MobileConfig.getInstance().putPendingString(MobileConfig.Keys.UserDisplayName, displayName);
                MobileConfig.getInstance().applyPendingChanges();
            }

            // The vCard DTO is serialised back to JSON for the uploader, which answers through
            // SyncCallback with either a parse error or a list of provider operations.
            VcardUploader.getInstance().importVcard(new Gson().toJson(combinedContactInfo.vcardDTO, VcardDTO.class), contactId, new SyncCallback(this));

            Bitmap bitmap = combinedContactInfo.bitmap;
            if (bitmap != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("cid", contactId);

                try {
                    // The thumbnail is scaled to the contact_thumbnail dimensions without
                    // filtering, and both it and the full image are stored as JPEG at quality 100.
                    int scaledWidth = EvrizoApplication.requireInstance().getResources().getDimensionPixelSize(R.dimen.contact_thumbnail);
                    int scaledHeight = EvrizoApplication.requireInstance().getResources().getDimensionPixelSize(R.dimen.contact_thumbnail_height);
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, false);

                    ByteArrayOutputStream thumbnailOutputStream = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 100, thumbnailOutputStream);
                    byte[] thumbnailData = thumbnailOutputStream.toByteArray();
                    contentValues.put("thumb", thumbnailData);
                    ByteArrayOutputStream imageOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, imageOutputStream);
                    byte[] data = imageOutputStream.toByteArray();
                    contentValues.put("data", data);
                    contentValues.put("type", "avatar");
                } catch (Exception e) {

                }
                // Update first and insert only when no row changed, so each contact keeps a single
                // image row; if scaling or compression threw above, the row holds only cid.
                if (EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.IMAGE_URI, contactId), contentValues, null, null) <= 0) {
                    EvrizoApplication.requireInstance().getContentResolver().insert(Uri.withAppendedPath(ContactsProvider.IMAGE_URI, contactId), contentValues);
                }
                // Observers of this contact's image URI are told to reload whether the row was
                // updated or inserted.
                EvrizoApplication.requireInstance().getContentResolver().notifyChange(Uri.withAppendedPath(ContactsProvider.IMAGE_URI, contactId), null);
            }
        }

        @Override
        public void onError(Throwable e) {
            ContentValues cv = new ContentValues();
            // Stamping vcardSync with the current time means resetStaleSyncs leaves this contact
            // alone for the next two days.
            cv.put("vcardSync", System.currentTimeMillis());
            EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, contactId), cv, null, null);
            handleSyncError(manager, contactId);
        }

        @Override
        public void onComplete() {
            // Completion is reported only when no parse error was seen; after one, the failure
            // broadcast has already removed the pending id.
            if (!failed) {
                handleSyncComplete(manager, contactId);
            }
        }

        class SyncCallback implements VcardUploadCallback {
            /**
             * Kept so the callback can set the observer's failed flag and reach its manager and
             * contact id.
             */
            private ContactSyncObserver observer;

            SyncCallback(ContactSyncObserver observer) {
                this.observer = observer;
            }

            @Override
            public void onParseError(JSONException e) {
                e.printStackTrace();
                observer.failed = true;
                handleSyncError(observer.manager, observer.contactId);
            }

            @Override
            public void onOperationsReady(ArrayList<ContentProviderOperation> operations) {
                try {
                    // All operations go to the contact provider authority as one batch, then the
                    // vCard and personal details URIs are notified so their observers reload.
                    EvrizoApplication.requireInstance().getContentResolver().applyBatch("com.evrizo.mobile.android.cloudberry.contact", operations);
                    EvrizoApplication.requireInstance().getContentResolver().notifyChange(ContactsProvider.VCARD_URI, null);
                    EvrizoApplication.requireInstance().getContentResolver().notifyChange(ContactsProvider.PERSONAL_DETAILS_NO_FIELDS_URI, null);
                    EvrizoApplication.requireInstance().getContentResolver().notifyChange(ContactsProvider.PERSONAL_DETAILS_URI, null);
                } catch (RemoteException | OperationApplicationException e) {
                    // A batch failure is only printed; failed stays false, so onComplete still
                    // reports completion.
                    e.printStackTrace();
                }
            }
        }
    }


    private static void handleSyncError(ContactSyncManager manager, String contactId) {
        manager.broadcastSyncFailed(contactId);
    }

    private static void handleSyncComplete(ContactSyncManager manager, String contactId) {
        manager.broadcastSyncComplete(contactId);
    }

    /**
     * Sends state 258, adding the contactId extra only when the id is non-empty, then frees the id
     * so a later syncContact can start again.
     */
    private void broadcastSyncFailed(String contactId) {
        Intent broadcastIntent = new Intent("VCARD_SYNC_STATE");
        broadcastIntent.putExtra("state", 258);
        if (!TextUtils.isEmpty(contactId)) {
            broadcastIntent.putExtra("contactId", contactId);
        }
        EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
        synchronized (pendingContactIds) {
            pendingContactIds.remove(contactId);
        }
    }

    /**
     * Sends state 256; unlike the other two broadcasts it leaves pendingContactIds unchanged.
     */
    private void broadcastSyncStarted(String contactId) {
        Intent broadcastIntent = new Intent("VCARD_SYNC_STATE");
        broadcastIntent.putExtra("state", 256);
        if (!TextUtils.isEmpty(contactId)) {
            broadcastIntent.putExtra("contactId", contactId);
        }
        EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
    }

    /**
     * Sends state 257, then removes the id so the contact can be synced again.
     */
    private void broadcastSyncComplete(String contactId) {
        Intent broadcastIntent = new Intent("VCARD_SYNC_STATE");
        broadcastIntent.putExtra("state", 257);
        if (!TextUtils.isEmpty(contactId)) {
            broadcastIntent.putExtra("contactId", contactId);
        }
        EvrizoApplication.requireInstance().sendBroadcast(broadcastIntent);
        synchronized (pendingContactIds) {
            pendingContactIds.remove(contactId);
        }
    }
}
