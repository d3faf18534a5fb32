/*
 * Group store for one account that also keeps a sync token, ctag and URL. These values live in a
 * Bundle that is saved as marshalled Parcel bytes in the store's sync state. Each setter reloads
 * the Bundle, changes one key and saves it, all under a lock on that Bundle. Each getter reloads
 * before reading, so the saved bytes stay the source of truth.
 */
package contacts.sync;

import android.accounts.Account;
import android.content.ContentProviderClient;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.provider.ContactsContract;

import com.evrizo.mobile.android.draterix.ContactsStorageException;

public class LocalGroupStore
        extends ContactsStore<ContactGroup>
        implements GroupSyncStore {
    final static private String
            KEY_SYNC_TOKEN = "sync-token",
            KEY_CTAG = "ctag",
            KEY_URL = "url";

    /**
     * Cache of the saved state, and the lock for every access to it; it is never reassigned, so
     * all threads lock the same object.
     */
    private Bundle state = new Bundle();

    public LocalGroupStore(Account account, ContentProviderClient client) {
        super(
                account,
                client,
                AccountTypes.INSTANCE,
                ContactGroup.ContactGroupFactory.INSTANCE);
    }

    @Override
    public void setSyncToken(String syncToken) throws ContactsStorageException {
        synchronized(state) {
            // Reloading first keeps the other keys, so setting the token writes back the stored
            // ctag and URL unchanged.
            loadState();
            state.putString(KEY_SYNC_TOKEN, syncToken);
            saveState();
        }
    }

    @Override
    public void setCtag(String ctag) throws ContactsStorageException {
        synchronized(state) {
            loadState();
            state.putString(KEY_CTAG, ctag);
            saveState();
        }
    }

    public LocalContactGroup findGroupByTitle(String title) throws ContactsStorageException {
        try {
            // Matches TITLE exactly through a bound argument and fetches only _ID.
            Cursor c = client.query(syncAdapterUri(ContactsContract.Groups.CONTENT_URI), new String[]{ ContactsContract.Groups._ID}, ContactsContract.Groups.TITLE + "=?", new String[] { title }, null);
            try {
                // If several groups share one title, the first returned row is used; a null cursor
                // or an empty result falls through to null.
                if (c != null && c.moveToNext())
                    return new LocalContactGroup(this, c.getLong(0));
            } finally {
                if (c != null)
                    c.close();
            }
        } catch (RemoteException e) {
            throw new ContactsStorageException("Couldn't find local contact group", e);
        }
        return null;
    }

    @Override
    public ContactGroup[] getAll() throws ContactsStorageException {
        return queryContacts(null, null);
    }

    public String getCtag() throws ContactsStorageException {
        synchronized(state) {
            loadState();
            // Bundle.getString gives null when the key was never saved.
            return state.getString(KEY_CTAG);
        }
    }

    public String getSyncToken() throws ContactsStorageException {
        synchronized (state) {
            loadState();
            return state.getString(KEY_SYNC_TOKEN);
        }
    }

    // The state is stored as a marshalled Bundle in the store's sync state.
    protected void loadState() throws ContactsStorageException {
        // The pooled Parcel is recycled in finally, even when reading the sync state throws.
        final Parcel parcel = Parcel.obtain();
        try {
            final byte[] b = getSyncState();

            if (b != null) {
                parcel.unmarshall(b, 0, b.length);
                // Rewinding is needed because unmarshall leaves the position at the end of the
                // data.
                parcel.setDataPosition(0);
                final Bundle loaded = parcel.readBundle();
                // Clearing before putAll drops keys that the saved copy no longer has.
                state.clear();
                state.putAll(loaded);
            } else {
                state.clear();
            }
        } finally {
            parcel.recycle();
        }
    }

    public void setUrl(String url) throws ContactsStorageException {
        synchronized (state) {
            loadState();
            state.putString(KEY_URL, url);
            saveState();
        }
    }

    protected void saveState() throws ContactsStorageException {
        final Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(state);
            setSyncState(parcel.marshall());
        } finally {
            parcel.recycle();
        }
    }
}
