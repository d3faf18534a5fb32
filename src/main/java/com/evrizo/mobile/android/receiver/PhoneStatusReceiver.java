/*
 * Handles phone state broadcasts by logging the action and call state, and starting
 * TransferNotificationManager monitoring whenever call transfer is enabled. The state itself is
 * only logged and does not affect what happens.
 */
package com.evrizo.mobile.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.evrizo.mobile.android.CallTransferManager;
import com.evrizo.mobile.android.TransferNotificationManager;

import logging.Logger2;

public class PhoneStatusReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Stays empty when the intent has no extras. If the extras lack EXTRA_STATE, it becomes
        // null and is logged as "null".
        String stateStr = "";
        if(intent.getExtras()!=null)
            stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
        boolean transferEnabled = CallTransferManager.isTransferEnabled();
        Logger2.debug("PhoneStatusReceiver", "intent action: "+intent.getAction() +
                " , state : "+stateStr + " , " +transferEnabled);

        // Monitoring is started on every broadcast while transfer is enabled, whatever the state,
        // so startMonitoring may be called many times.
        if (transferEnabled) {
            TransferNotificationManager.getInstance().startMonitoring();
            Logger2.debug("PhoneStatusReceiver", "MidcallManager started");
        }

    }
}
