package com.evrizo.mobile.android;

import android.telephony.TelephonyManager;

/**
 * Watches the phone's own calls while transfer is enabled. The attended-transfer notification
 * that CallTransferHelper posts (123890) stays while a call is up; once the phone is idle again it
 * is removed and watching stops until the next start.
 */
public class TransferNotificationManager {

    private static TransferNotificationManager instance;
    private CallStateMonitor callStateMonitor;

    public static synchronized TransferNotificationManager getInstance() {
        if (instance == null) {
            instance = new TransferNotificationManager();
        }
        return instance;
    }

    /** A second start while watching changes nothing. */
    public synchronized void startMonitoring() {
        if (callStateMonitor != null) {
            return;
        }
        callStateMonitor = new CallStateMonitor();
        callStateMonitor.registerListener(state -> {
            if (state == TelephonyManager.CALL_STATE_IDLE) {
                NotificationHandler.INSTANCE.cancelNotificationType(123890);
                stopMonitoring();
            }
        });
    }

    private synchronized void stopMonitoring() {
        if (callStateMonitor != null) {
            callStateMonitor.unregisterListener();
            callStateMonitor = null;
        }
    }
}
