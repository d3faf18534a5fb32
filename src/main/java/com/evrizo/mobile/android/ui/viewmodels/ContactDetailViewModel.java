/*
 * Keeps a LiveData holding a cursor over one contact's history rows, newest first, and requeries
 * whenever the history URI or any URI under it changes. The observer is registered in the
 * constructor and removed in onCleared. setArguments must supply "contact.id" before
 * getCursorData, which creates the LiveData and runs the first query; reloadCursor does nothing
 * while no arguments are set.
 */
package com.evrizo.mobile.android.ui.viewmodels;

import android.app.Application;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.providers.ContactsProvider;
import logging.Logger2;

public class ContactDetailViewModel extends AndroidViewModel {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MutableLiveData<Cursor> cursorData;
    private Bundle arguments;

    public ContactDetailViewModel(Application application) {
        super(application);
        // notifyForDescendants true makes changes to any URI under HISTORY_URI trigger a reload.
        EvrizoApplication.requireInstance().getContentResolver().registerContentObserver(ContactsProvider.HISTORY_URI, true, contentObserver);
    }

    public void reloadCursor() {
        if (arguments == null) {
            return;
        }
        // Runs on the calling thread, which is the main thread when the observer triggers it; this
        // class never closes the cursors it posts.
        Cursor entries = EvrizoApplication.requireInstance().getContentResolver()
                .query(ContactsProvider.HISTORY_URI, null,
                        "contactId = ?",
                        new String[]{arguments.getString("contact.id")},
                        "startTime desc"
                );
        cursorData.postValue(entries);
    }

    public String getContactId() {
        // Returns an empty string when the key is absent; arguments must already be set.
        return arguments.getString("contact.id", "");
    }

    private final ContentObserver contentObserver = new ContentObserver(handler) {
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Logger2.log("DetailFragmentRxViewModel", "onChange Called for " + (uri != null ? uri.toString() : null));
            EvrizoApplication.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    reloadCursor();
                }
            });
        }
    };

    public MutableLiveData<Cursor> getCursorData() {
        if (cursorData == null) {
            cursorData = new MutableLiveData<Cursor>();
            reloadCursor();
        }
        return cursorData;
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        EvrizoApplication.requireInstance().getContentResolver().unregisterContentObserver(contentObserver);
    }
}
