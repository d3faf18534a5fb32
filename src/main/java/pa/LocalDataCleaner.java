package pa;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.contactcache.MobilePlusDatabaseHelper;

/**
 * Removes the previous user's data kept on the device when another user signs in: every row of
 * the local contact, presence, history and chat cache.
 */
public final class LocalDataCleaner {

    private LocalDataCleaner() {
    }

    public static void clean(Context context) {
        SQLiteDatabase db = new MobilePlusDatabaseHelper(context).getWritableDatabase();
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (tables.moveToNext()) {
                db.delete(tables.getString(0), null, null);
            }
        }
    }
}
