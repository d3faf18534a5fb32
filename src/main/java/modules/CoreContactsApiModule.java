package modules;

import com.evrizo.mobile.android.database.EvrizoDatabase;

import contacts.UserDao;

/** Hands the core-contacts DAO of the database to the contacts repository. */
public final class CoreContactsApiModule {
    private CoreContactsApiModule() {
    }

    public static UserDao provide(EvrizoDatabase database) {
        return database.evrizoCoreContactDao();
    }
}
