/*
 * Reads the localCpt column of each row matching active=1 under IM_SESSIONS_URI on a new
 * background thread and hands the collected list to a callback.
 */
package com.evrizo.mobile.android;

import android.content.Context;
import android.database.Cursor;

import com.evrizo.mobile.android.providers.ContactsProvider;

import java.util.ArrayList;

public class ActiveCptLoader {
//load currently active cpt sessions
    public static void loadActiveCpts(final Context context, final ListCallback cb) {
        // The callback runs on this worker thread, not the caller's, so UI work inside onLoaded
        // has to be posted to the main thread.
        new Thread(() -> {
            ArrayList<String> list = new ArrayList<>();
            Cursor c = context.getContentResolver().query(ContactsProvider.IM_SESSIONS_URI, new String[]{"localCpt"}, "active=1", null, null);
            if (c.getCount() > 0 && c.moveToFirst()) {
                list.add(c.getString(c.getColumnIndex("localCpt")));
                while (c.moveToNext()) {
                    list.add(c.getString(c.getColumnIndex("localCpt")));
                }
            }
            c.close();
            cb.onLoaded(list);
        }).start();
    }
    interface ListCallback {
        void onLoaded(ArrayList<String> cpts);
    }
}
