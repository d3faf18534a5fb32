/*
 * An Android service that creates a DraterixAuthenticator in onCreate and returns its binder from
 * onBind; onCreate runs before any bind, so the field is set.
 */
package com.evrizo.mobile.android.draterix.syncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import draterix.DraterixAuthenticator;

public class DraterixAccountAuthService extends Service {
    private DraterixAuthenticator authenticator;

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    @Override
    public void onCreate() {
        authenticator = new DraterixAuthenticator(this);
    }
}
