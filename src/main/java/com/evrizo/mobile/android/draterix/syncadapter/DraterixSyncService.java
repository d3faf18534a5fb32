/*
 * An Android service that shares one DraterixSyncAdapter across the whole process: the first
 * onCreate builds it, and onBind returns its sync binder.
 */
package com.evrizo.mobile.android.draterix.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import draterix.DraterixSyncAdapter;

public class DraterixSyncService extends Service {
    private static DraterixSyncAdapter syncAdapter = null;
    private static final Object lock = new Object();

    @Override
    public IBinder onBind(Intent intent) {
        return syncAdapter.getSyncAdapterBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("SyncService", "Service created");
        // The static lock makes the null check and the creation a single step, so only one adapter
        // is made even if several service instances are created.
        synchronized (lock) {
            if (syncAdapter == null) {
                syncAdapter = new DraterixSyncAdapter(getApplicationContext(), true);
            }
        }
    }
}
