package com.evrizo.mobile.android;

import android.content.Context;
import android.os.Build;

/** The device's name as the app reports it to the server and chat: maker and model. */
class DeviceInfoProvider {

    DeviceInfoProvider(Context context) {
    }

    String getInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
