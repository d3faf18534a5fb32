/*
 * Mirrors contacts delivered by an RxJava loader into the Android contacts provider for one
 * account type. onPerformSync starts a load only when none is running and subscribes this object
 * as the observer. onSubscribe creates a fresh map, and onNext fills it keyed by contact id.
 * onComplete then snapshots the account's existing raw contacts, deletes and rewrites each
 * received contact through a BatchWriter flushed in chunks, and finally deletes raw contacts that
 * matched no received contact. The syncing and loading flags, the pending map and the raw-id map
 * are shared between these callbacks.
 */
package com.evrizo.mobile.android.rx.services.contacts;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SyncResult;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;

import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.contacts.ContactOperationBuilder;
import com.evrizo.mobile.android.contacts.ContactsSyncUtil;
import com.evrizo.mobile.android.permissions.PermissionsHandler;
import com.evrizo.mobile.android.rx.services.contacts.model.CombinedContactInfo;
import com.evrizo.mobile.android.rx.services.contacts.model.VcardDTO;

import batch.BatchWriter;
import io.reactivex.rxjava3.disposables.Disposable;
import logging.Logger2;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

public class RxContactsSyncAdapter extends AbstractThreadedSyncAdapter implements Observer<CombinedContactInfo> {

    private final String logTag = "LocalSyncAdapterRx";
    private final ContentResolver contentResolver;
    /**
     * Set for the whole sync body of onComplete; onPerformSync and onComplete both check it, so a
     * second onComplete arriving mid-sync does nothing.
     */
    private boolean syncing = false;
    /**
     * True from the start of a load until its onComplete or onError; while it is set,
     * onPerformSync starts no new load.
     */
    private volatile boolean loading = false;

    private final Bitmap placeholderBitmap;

    /**
     * Raw contact id to SOURCE_ID, or "unknown" when the column is null, for every raw contact of
     * the account type. loadExistingRawContacts fills it, matched contacts are removed during the
     * loop, and whatever remains is deleted at the end of onComplete.
     */
    private final Hashtable<Long, String> rawContactSourceIds;
    /**
     * Taken from account.name on each onPerformSync and passed to ContactOperationBuilder and the
     * group membership row.
     */
    private String accountName;
    /**
     * Keyed by contact id, so a later onNext with the same id replaces the earlier contact.
     */
    private ConcurrentHashMap<String, CombinedContactInfo> pendingContacts;

    /**
     * Cursors below read columns by index: 0 is _ID in both projections, and 1 is SOURCE_ID in the
     * second.
     */
    private interface RawContactProjections {
        String[] idProjection = {ContactsContract.RawContacts._ID};
        String[] idAndSourceIdProjection = {ContactsContract.RawContacts._ID, ContactsContract.RawContacts.SOURCE_ID};
    }

    public RxContactsSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        contentResolver = context.getContentResolver();
        rawContactSourceIds = new Hashtable<>();
    }

    /**
     * Queues insert operations for one contact on the given BatchWriter without applying them; the
     * caller decides when to apply. The preferred number is added as TYPE_MAIN, then each vCard
     * phone with the type chosen by mapPhoneType.
     */
    private void writeContact(final CombinedContactInfo contactInfo,
                              final BatchWriter batchWriter) {
        ContactOperationBuilder operationBuilder = ContactOperationBuilder.create(getContext(), contactInfo.contactDTO.getId(), accountName, batchWriter);

        if (contactInfo.contactDTO != null) {
            operationBuilder.withGroupMembership(findRawContactId(contactInfo.contactDTO.getId()), accountName)
                    .withName(contactInfo.contactDTO.getFirstname(), contactInfo.contactDTO.getLastname())
                    .withPhone(contactInfo.contactDTO.getPreferredNumber(), ContactsContract.CommonDataKinds.Phone.TYPE_MAIN);

            if (contactInfo.vcardDTO != null) {

                // The email's type goes through mapAddressType.
                if (contactInfo.vcardDTO.getDescription().getEmail() != null) {
                    operationBuilder.withEmail(contactInfo.vcardDTO.getDescription().getEmail().getValue(),
                            mapAddressType(contactInfo.vcardDTO.getDescription().getEmail().getType()));
                }

                if (contactInfo.vcardDTO.getDescription().getTel() != null) {

                    for (VcardDTO.Description.Tel tel : contactInfo.vcardDTO.getDescription().getTel()) {
                        operationBuilder.withPhone(tel.getValue(), mapPhoneType(tel));
                    }
                }
            }

            if (contactInfo.bitmap != null) {
                // image 2 bytearray
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Compressing at JPEG quality 100 first gives the byte count that getPhotoScale
                // uses to choose a shrink factor.
                contactInfo.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                byte[] image = stream.toByteArray();
                float scale = getPhotoScale(image.length);

                // scale down image
                if (scale > 1.0f) {
                    float newWidth = contactInfo.bitmap.getWidth() / scale;
                    float newHeight = contactInfo.bitmap.getHeight() / scale;
                    try {
                        image = AppUtils.bitmapToJpegBytes(contactInfo.bitmap, (int) newWidth, (int) newHeight);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                operationBuilder.withPhoto(image);
            }
        }
    }

    /**
     * Queues a delete for every pending contact whose source id still matches a raw contact, then
     * applies its own batch. Called only from onComplete when sync is off.
     */
    private void removeMissingContacts() {
        if (pendingContacts.values().size() > 0) {
            BatchWriter batchWriter = new BatchWriter(contentResolver);
            for (CombinedContactInfo contact : pendingContacts.values()) {
                long rawId = findRawContactId(contact.contactDTO.getId());
                if (rawId != 0) {
                    rawContactSourceIds.remove(rawId);
                    deleteRawContact(rawId, batchWriter);
                }
            }
            batchWriter.apply();
        }
    }

    /**
     * Queues, and does not apply, a delete of the raw contact row addressed by its id-appended
     * URI.
     */
    private static void deleteRawContact(long rawContactId,
                                         final BatchWriter batchWriter) {
        Uri rowUri = ContentUris.withAppendedId(ContactsContract.RawContacts.CONTENT_URI, rawContactId);
        batchWriter.add(ContactOperationBuilder
                .newDeleteOperation(rowUri, true)
                .build());
    }

    /**
     * Work is tested before home, so a type flagged as both maps to TYPE_WORK; a type flagged as
     * neither maps to TYPE_OTHER.
     */
    private int mapAddressType(VcardDTO.Description.Type addressType) {
        if (addressType.isWork())
            return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_WORK;
        else if (addressType.isHome())
            return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_HOME;
        else
            return ContactsContract.CommonDataKinds.StructuredPostal.TYPE_OTHER;
    }

    /**
     * Adds every raw contact of the fixed account type to rawContactSourceIds without clearing it
     * first; onComplete clears it after the deletion pass. The cursor is closed in finally, even
     * if reading throws.
     */
    private void loadExistingRawContacts() {
        Cursor cursor = contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                RawContactProjections.idAndSourceIdProjection,
                "account_type='com.evrizo.mobile.android.cloudberry'",
                null,
                null
        );

        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    long rawContactId = cursor.getLong(0);
                    String sourceId = cursor.getString(1) != null ? cursor.getString(1) : "unknown";
                    rawContactSourceIds.put(rawContactId, sourceId);
                }
            } finally {
                cursor.close();
            }
        }
    }

    /**
     * Uses integer division by 1000, so 50,999 bytes gives 50 and scale 1.0 (no resize), while
     * 51,000 bytes gives 51 and scale 1.1. The factor grows in steps up to 1.5 at 200 KB and
     * above.
     */
    private float getPhotoScale(int contactImageSize) {
        float scale = 1.0f;
        int numberKB = contactImageSize / 1000;

        if (numberKB > 50 && numberKB < 75) {
            scale = 1.1f;
        } else if (numberKB >= 75 && numberKB < 100) {
            scale = 1.2f;
        } else if (numberKB >= 100 && numberKB < 150) {
            scale = 1.3f;
        } else if (numberKB >= 150 && numberKB < 200) {
            scale = 1.4f;
        } else if (numberKB >= 200) {
            scale = 1.5f;
        }

        return scale;
    }

    /**
     * Read afresh on each call, so a status change during the onComplete loop takes effect for the
     * contacts that follow.
     */
    private boolean isSyncOff() {
        return ContactsSyncUtil.Companion.getContactsSyncStatus() == MobileConfig.ContactsSyncStatus.CONTACT_SYNC_OFF;
    }

    /**
     * Returns the _ID of the first raw contact of the account type whose SOURCE_ID equals
     * sourceId, or 0 when there is none or the cursor is null. Callers treat 0 as "not found".
     */
    private long findRawContactId(String sourceId) {
        long rawId = 0;
        Cursor rawContactIdCursor = contentResolver.query(
                ContactsContract.RawContacts.CONTENT_URI,
                RawContactProjections.idProjection,
                ContactsContract.RawContacts.ACCOUNT_TYPE + "='com.evrizo.mobile.android.cloudberry' AND " + ContactsContract.RawContacts.SOURCE_ID + "=?",
                new String[]{String.valueOf(sourceId)},
                null);
        if (rawContactIdCursor != null) {
            try {
                if (rawContactIdCursor.moveToFirst()) {
                    rawId = rawContactIdCursor.getLong(0);
                }
            } finally {
                rawContactIdCursor.close();
            }
        }
        return rawId;
    }

    /**
     * Cell is tested first, then fax, then plain work and home. For example, cell plus work gives
     * TYPE_WORK_MOBILE, fax alone gives TYPE_OTHER_FAX, and no flags give TYPE_OTHER.
     */
    private int mapPhoneType(final VcardDTO.Description.Tel tel) {
        if (tel.hasCellType()) {
            if (tel.hasWorkType()) {
                return ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE;
            } else {
                return ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
            }
        } else if (tel.hasFaxType()) {
            if (tel.hasWorkType()) {
                return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
            } else if (tel.hasHomeType()) {
                return ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
            } else {
                return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER_FAX;
            }
        } else if (tel.hasWorkType()) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        } else if (tel.hasHomeType()) {
            return ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        }
        return ContactsContract.CommonDataKinds.Phone.TYPE_OTHER;
    }

    @Override
    public void onNext(@NotNull CombinedContactInfo images) {
        pendingContacts.put(images.contactDTO.getId(), images);
    }

    @Override
    public void onError(@NotNull Throwable t) {
        // Only loading is cleared, so the next onPerformSync can start a new load; contacts
        // collected so far stay in the map and are not written.
        Logger2.log(logTag, "Contact load failed: " + t);
        loading = false;
    }

    @Override
    public void onComplete() {
        // Without contacts permission nothing is touched, and syncing stays false.
        if (!PermissionsHandler.getInstance().hasContactsPermission()) {
            loading = false;
            return;
        }

        if (!syncing) {
            syncing = true;

            int provCount = 0;
            BatchWriter batchWriter = new BatchWriter(contentResolver);
            // The snapshot is taken before the loop so that every raw contact of the account
            // starts as a deletion candidate.
            loadExistingRawContacts();
            Set<Map.Entry<String, CombinedContactInfo>> contactsToBeProcessed = pendingContacts.entrySet();
            Logger2.log(logTag, "Contacts to be processed : " + contactsToBeProcessed.size());

            for (Map.Entry<String, CombinedContactInfo> entry : contactsToBeProcessed) {
                // An existing raw contact is queued for deletion and removed from the snapshot so
                // it is not deleted twice. When sync is on, the contact is then queued as a new
                // insert.
                long rawId = findRawContactId(entry.getValue().contactDTO.getId());
                if (rawId != 0) {
                    rawContactSourceIds.remove(rawId);
                    deleteRawContact(rawId, batchWriter);
                }

                if (!isSyncOff()) {
                    writeContact(entry.getValue(), batchWriter);
                    provCount = provCount + 1;
                }

                // apply in batches of 100 operations or 5 written contacts
                if (batchWriter.size() >= 100 || provCount == 5) {
                    // For example, with sync on, the batch is applied every fifth written contact
                    // unless 100 queued operations are reached first. With sync off, provCount
                    // stays 0, so only the 100-operation limit triggers an apply.
                    batchWriter.apply();
                    provCount = 0;
                }
            }

            // raw contacts of the account that matched no received contact
            if (rawContactSourceIds.size() > 0) {
                // Entries still left belong to raw contacts for which no received contact was
                // found.
                for (Map.Entry<Long, String> entry : rawContactSourceIds.entrySet()) {
                    deleteRawContact(entry.getKey(), batchWriter);
                }
                rawContactSourceIds.clear();
            }
            // Flushes the operations queued since the last apply, including the leftover
            // deletions.
            batchWriter.apply();

            // With sync off, another lookup-and-delete pass runs over the pending contacts after
            // the batch above has been applied.
            if (isSyncOff()) {
                removeMissingContacts();
            }

            syncing = false;
            loading = false;
            Logger2.log(logTag, "onComplete finished syncing ");
        }
    }

    @Override
    public void onPerformSync(Account account, Bundle bundle, String authorityName, ContentProviderClient contentProviderClient, SyncResult syncResult) {
        accountName = account.name;
        // If a load or sync is already running, this call does nothing, and the request is not
        // queued for later.
        if (!syncing && !loading) {
            loading = true;
            // The source is subscribed on the io scheduler and observed there as well, so onNext
            // and onComplete, including all provider writes, run on an io thread. onPerformSync
            // returns before they finish.
            ContactInfoLoader.getContactInfoByQuery(getContext(), null, false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(this);
        }
    }

    @Override
    public void onSubscribe(@NotNull Disposable disposable) {
        // Each load starts with an empty map, so contacts from an earlier load are not carried
        // over; the Disposable is not kept.
        pendingContacts = new ConcurrentHashMap<>();
    }
}
