package contacts.sync;

import com.evrizo.mobile.android.draterix.ContactsStorageException;

/**
 * A group that exposes its name and an id whose lookup may fail.
 */
public interface Group2 {
   String getName();

   int getId() throws ContactsStorageException;
}
