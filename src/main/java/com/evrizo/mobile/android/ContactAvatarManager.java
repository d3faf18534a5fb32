/*
 * Fetches contact avatar bitmaps through ContactInfoManager, stores a scaled thumbnail and the
 * full image as JPEG blobs in the contacts provider's image table, and reports progress with
 * IMAGE_SYNC_STATE broadcasts. loadAvatar records the request in pendingLoads and subscribes on an
 * IO thread. The bitmap then arrives on the main thread at storeAvatar, or the error at
 * onAvatarLoadFailed, and both clear the pending entry and send a final broadcast. The single
 * instance is created lazily, and creating it scans raw contacts to reset their image sync state.
 */
package com.evrizo.mobile.android;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.providers.ContactsProvider;
import com.evrizo.mobile.android.rx.services.contacts.ContactInfoManager;

import io.reactivex.rxjava3.disposables.Disposable;

import loading.PendingLoad;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.util.Hashtable;

/**
 * This class is used to store contact avatar images.
 * Every time it will be needed to get certain internal contact image
 * the class is used to load contact image and store it in database as a data blob.
 */
public class ContactAvatarManager {
	/**
	 * Keyed by the space-encoded contact id that loadAvatar builds; an entry lives from the
	 * request until storeAvatar or onAvatarLoadFailed removes it, and it blocks duplicate fetches
	 * in that window.
	 */
	Hashtable<String, PendingLoad> pendingLoads = new Hashtable<String, PendingLoad>();

    private static ContactAvatarManager instance;

    private Handler mainHandler;

    /**
     * The first call builds the instance and so runs resetStaleSyncs, a content provider query, on
     * the calling thread.
     */
    public static ContactAvatarManager getInstance() {
        if (instance == null) {
            instance = new ContactAvatarManager();
        }
        return instance;
    }

    private ContactAvatarManager() {
        // Built on the main looper, so the constructor can run on any thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        resetStaleSyncs();
    }

    /**
     * Reads every raw contact whose imgSync is not already UPDATING and sorts it by the age of its
     * stored value. A value younger than TWO_DAYS goes to scheduleRetry. Anything older, or
     * anything that raises NumberFormatException on read, is rewritten to UPDATING on the
     * contact's own URI.
     */
    private void resetStaleSyncs() {
        String[] fields = { "id", "imgver", "imgSync" };
        String whereClause = "imgSync != ?";
        String[] whereParams =  {ContactsProvider.SyncState.UPDATING.name()};
        Cursor c = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.RAW_CONTACTS_URI, fields, whereClause, whereParams, null);
        // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never runs.
        c.moveToFirst();
        while(!c.isAfterLast()) {
        	try {
                long timestamp = c.getLong(c.getColumnIndex("imgSync"));
                // Example: an imgSync of now minus one day gives timestamp + 172,800,000 > now, so
                // the retry branch runs; now minus three days fails the test and the row is marked
                // UPDATING.
                if ((timestamp + TWO_DAYS) > System.currentTimeMillis()) {
                    scheduleRetry(c.getString(c.getColumnIndex("id")), TWO_DAYS);
                }
                else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("imgSync", ContactsProvider.SyncState.UPDATING.name());
                    EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, c.getString(c.getColumnIndex("id"))), contentValues, null, null);
                }
            }catch (NumberFormatException ex){
                ContentValues contentValues = new ContentValues();
                contentValues.put("imgSync", ContactsProvider.SyncState.UPDATING.name());
                EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.CONTACTS_URI, c.getString(c.getColumnIndex("id"))), contentValues, null, null);
            }
        	c.moveToNext();
        }
        // The cursor is closed only after the loop finishes.
        c.close();
	}

	/**
	 * Writes an image row that has only cid and type, with no thumb or data, so the contact has a
	 * row even when the fetch failed. It then clears the pending entry, asks for a retry in one
	 * hour (3,600,000 ms) and sends the error broadcast.
	 */
	public void onAvatarLoadFailed(String cid, Throwable e) {
        pendingLoads.remove(cid);
        ContentValues contentValues = new ContentValues();
        contentValues.put("cid", cid);
        contentValues.put("type", "avatar");
        // Upsert: update returns the number of changed rows, and the insert runs only when no
        // existing row matched.
        if (EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.IMAGE_URI, cid), contentValues, null, null) <= 0) {
            EvrizoApplication.requireInstance().getContentResolver().insert(Uri.withAppendedPath(ContactsProvider.IMAGE_URI, cid), contentValues);
        }
        scheduleRetry(cid, 60 * 60 * 1000);
        // The empty reason means the broadcast carries no "reson" extra.
        broadcastSyncError(cid, "");
    }

    /**
     * Runs on the main thread when called from loadAvatar. Any exception while scaling or
     * compressing sends the contact down the failure path, and nothing is written to the database.
     */
    public void storeAvatar(Bitmap bitmap, final String cid) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("cid", cid);
        try {
            // The thumbnail size comes from the contact_thumbnail and contact_thumbnail_height
            // dimension resources, converted to pixels for the device; filtering is off.
            Bitmap thumb = Bitmap.createScaledBitmap(bitmap, EvrizoApplication.requireInstance().getResources().getDimensionPixelSize(R.dimen.contact_thumbnail), EvrizoApplication.requireInstance().getResources().getDimensionPixelSize(R.dimen.contact_thumbnail_height), false);
            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            // Both images are stored as JPEG at quality 100, the thumbnail in "thumb" and the full
            // bitmap in "data".
            thumb.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
            byte[] b = outstr.toByteArray();
            contentValues.put("thumb", b);
            outstr = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outstr);
            b = outstr.toByteArray();
            contentValues.put("data", b);
            contentValues.put("type", "avatar");
        }catch (Exception ex) {
            onAvatarLoadFailed(cid, ex);
            return;
        }
        // Same upsert as in onAvatarLoadFailed: update first, insert only if no row changed.
        if (EvrizoApplication.requireInstance().getContentResolver().update(Uri.withAppendedPath(ContactsProvider.IMAGE_URI, cid), contentValues, null, null) <= 0) {
            EvrizoApplication.requireInstance().getContentResolver().insert(Uri.withAppendedPath(ContactsProvider.IMAGE_URI, cid), contentValues);
        }
        // Tells observers of this contact's image URI to reload the new blobs.
        EvrizoApplication.requireInstance().getContentResolver().notifyChange(Uri.withAppendedPath(ContactsProvider.IMAGE_URI, cid), null);
        pendingLoads.remove(cid);
        // The done broadcast also asks for a refresh in TWO_DAYS.
        broadcastSyncDone(cid);
    }

    /**
     * Starts one asynchronous fetch per contact at a time. A null version sends an error broadcast
     * and creates no pending entry, and a call for a contact already pending returns at once
     * without any broadcast.
     */
    public void loadAvatar(final String cid, String version) {
    	// Example: "John Doe" becomes "John%20Doe". The encoded form is the pendingLoads key and
    	// is what storeAvatar, onAvatarLoadFailed and the broadcasts receive.
    	String contactId = cid.replace(" ", "%20"); // spaces are encoded for use in the request
    	if(version==null) {
    		broadcastSyncError(contactId, "no image version");
    		return;
    	}
    	if (pendingLoads.containsKey(contactId)) {
    		return;
    	}
    	pendingLoads.put(contactId, new PendingLoad(version));
    	ContactInfoManager infoService = ContactInfoManager.getInstance(EvrizoApplication.requireInstance());
        // The request runs on the RxJava IO scheduler, and results come back on the Android main
        // thread.
        infoService.getImage(contactId, version)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<Bitmap>() {
                @Override
                public void onSubscribe(Disposable d) {}

                @Override
                public void onNext(Bitmap bitmap) {
                    storeAvatar(bitmap, contactId);
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onError(Throwable e) {
                    onAvatarLoadFailed(contactId, e);
                }
            });
        // Sent right after subscribing, while the fetch is still running.
        broadcastSyncStart(contactId);
    }

    /**
     * The three broadcasts share the IMAGE_SYNC_STATE action and differ in the "state" value: 256
     * for start, 257 for done and 258 for error. The contact id goes in "QUERY" only when it is
     * non-empty.
     */
    private void broadcastSyncError(String cid, String reson) {
    	Intent intent = new Intent("IMAGE_SYNC_STATE");
        intent.putExtra("state", 258);
        if(!TextUtils.isEmpty(cid))
        	intent.putExtra("QUERY", cid);
        if(!TextUtils.isEmpty(reson))
        	intent.putExtra("reson", reson);
    	EvrizoApplication.requireInstance().sendBroadcast(intent);
    }
    
    private void broadcastSyncStart(String cid) {
    	Intent intent = new Intent("IMAGE_SYNC_STATE");
        intent.putExtra("state", 256);
        if(!TextUtils.isEmpty(cid))
        	intent.putExtra("QUERY", cid);
    	EvrizoApplication.requireInstance().sendBroadcast(intent);
    }
    
    private void broadcastSyncDone(String cid) {
    	Intent intent = new Intent("IMAGE_SYNC_STATE");
        intent.putExtra("state", 257);
        if(!TextUtils.isEmpty(cid))
        	intent.putExtra("QUERY", cid);
        EvrizoApplication.requireInstance().sendBroadcast(intent);
        scheduleRetry(cid, TWO_DAYS);
	}

    /**
     * 86,400,000 ms; TWO_DAYS is 172,800,000 ms.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;
    private static final long TWO_DAYS = ONE_DAY * 2;

    // Retries are not scheduled; this does nothing.
    private void scheduleRetry(String cid, final long millis) {
    }
}
