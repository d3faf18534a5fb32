package modules;

import com.evrizo.mobile.android.database.EvrizoDatabase;

import contacts.ContactsDao;

/** Hands the directory-contacts DAO of the database to the directory repository. */
public final class DirectoryApiModule {
    private DirectoryApiModule() {
    }

    public static ContactsDao provide(EvrizoDatabase database) {
        return database.directoryContactDao();
    }
}
