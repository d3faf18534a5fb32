package pa;

import android.content.ContentResolver;
import android.content.Context;

import com.evrizo.mobile.android.providers.ContactsProvider;

/**
 * Removes the previous user's local data when another user's configuration is applied: the
 * contact cache (contacts, vCards, pictures, presence, managers, chat sessions and messages) and
 * the communication history, through the app's contacts provider.
 */
public final class LocalDataCleaner {

    private LocalDataCleaner() {
    }

    public static void clean(Context context) {
        ContentResolver resolver = context.getContentResolver();
        resolver.delete(ContactsProvider.DELETE_URI, null, null);
        resolver.delete(ContactsProvider.HISTORY_RAW_URI, null, null);
    }
}
