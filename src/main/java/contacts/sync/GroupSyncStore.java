package contacts.sync;

import com.evrizo.mobile.android.draterix.ContactsStorageException;

/**
 * Store contract for saving a sync token and ctag and listing every group it holds.
 */
public interface GroupSyncStore {
    void setSyncToken(String syncToken) throws ContactsStorageException;

    void setCtag(String ctag) throws ContactsStorageException;

    Group2[] getAll() throws ContactsStorageException;
}
