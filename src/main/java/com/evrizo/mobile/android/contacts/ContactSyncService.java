/*
 * Hosts the contacts sync adapter for the system. One RxContactsSyncAdapter per process is created
 * in the first onCreate and kept in a static field, and its binder is returned to every bind.
 */
package com.evrizo.mobile.android.contacts;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.evrizo.mobile.android.rx.services.contacts.RxContactsSyncAdapter;

public class ContactSyncService extends Service {
  private static RxContactsSyncAdapter syncAdapter = null;

  @Override
  public IBinder onBind(Intent intent) {
    return syncAdapter.getSyncAdapterBinder();
  }

  @Override
  public void onCreate() {
    super.onCreate();
    if (syncAdapter == null) {
      syncAdapter = new RxContactsSyncAdapter(this.getApplicationContext(), true);
    }
  }
}
