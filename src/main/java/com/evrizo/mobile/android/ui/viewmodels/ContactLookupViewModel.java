/*
 * Backs a contact screen with two cursor-valued LiveData streams. The first is a phone-number
 * lookup against the system contacts provider. The second is this app's call history, filtered by
 * the number from the arguments Bundle or, when there is no number, by the name. setArguments must
 * be called before loadContactByNumber, getContacts or loadContacts, because each of them reads
 * the Bundle directly. A content observer registered in the constructor and removed in onCleared
 * reruns loadContacts whenever the history URI changes, so contactsResult is refreshed in place.
 */
package com.evrizo.mobile.android.ui.viewmodels;

import android.app.Application;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.providers.ContactsProvider;

public class ContactLookupViewModel extends AndroidViewModel {

    private Bundle arguments;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The observer is built on a main-looper Handler, so onChange is delivered on the main thread;
     * the reload is still handed to EvrizoApplication.runOnMainThread.
     */
    private ContentObserver contactObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            EvrizoApplication.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    ContactLookupViewModel.this.loadContacts();
                }
            });

        }
    };
    private MutableLiveData<Cursor> contactLookupResult = new MutableLiveData<>();
    private MutableLiveData<Cursor> contactsResult = new MutableLiveData<>();

    public ContactLookupViewModel(Application application) {
        super(application);

        // notifyForDescendants is true, so a change to any URI below HISTORY_URI also triggers a
        // reload, not just HISTORY_URI itself.
        EvrizoApplication.requireInstance().getContentResolver().registerContentObserver(ContactsProvider.HISTORY_URI, true, contactObserver);
    }

    public MutableLiveData<Cursor> loadContactByNumber() {
        // Each call makes a fresh LiveData, so observers of an earlier lookup result are not told
        // about this query.
        contactLookupResult = new MutableLiveData<>();


        // Uri.encode returns null for a null number, so a missing or empty number skips the query,
        // and the returned LiveData never receives a value.
        if (Uri.encode(arguments.getString("number")) != null && Uri.encode(arguments.getString("number")).length() != 0) {
            // The encoded number is appended as a path segment to the PhoneLookup filter URI, and
            // the provider does the matching.
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(arguments.getString("number")));

            Cursor cursor = EvrizoApplication.requireInstance().getContentResolver().query(uri, null, null, null, null);
            contactLookupResult.postValue(cursor);
        }

        return contactLookupResult;
    }

    public MutableLiveData<Cursor> getContacts()
    {
        // Queries only while no value has been set; after that, updates arrive through the content
        // observer.
        if(contactsResult.getValue() == null) {
            loadContacts();
        }

        return this.contactsResult;
    }

    public void loadContacts() {
        EvrizoApplication.requireInstance().grantUriPermission(EvrizoApplication.requireInstance().getPackageName(), ContactsProvider.HISTORY_URI, Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        // Uses the same number test as loadContactByNumber, so any non-empty number wins over the
        // name.
        if (Uri.encode(arguments.getString("number")) != null && Uri.encode(arguments.getString("number")).length() != 0) {
            // Only history rows for that exact number, newest first by startTime.
            Cursor contactsResult = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.HISTORY_URI, null, "number = ?", new String[]{arguments.getString("number")}, "startTime desc");
            this.contactsResult.postValue(contactsResult);
        } else {
            // Without a number, rows are matched on displayName using the Bundle's "name" entry,
            // still newest first.
            Cursor contactsResult = EvrizoApplication.requireInstance().getContentResolver().query(ContactsProvider.HISTORY_URI, null, "displayName = ?", new String[]{arguments.getString("name")}, "startTime desc");
            this.contactsResult.postValue(contactsResult);
        }
    }


    public void setArguments(Bundle arguments)
    {
        this.arguments = arguments;
    }

    @Override
    protected void onCleared() {
        super.onCleared();

        // Pairs with the registration in the constructor, so the observer stops reloading once the
        // view model is cleared.
        EvrizoApplication.requireInstance().getContentResolver().unregisterContentObserver(contactObserver);
    }
}
