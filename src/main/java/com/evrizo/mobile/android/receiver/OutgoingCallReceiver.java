/*
 * Handles an outgoing call broadcast by first offering the dialed number to EvrizoCallsManager as
 * a VoIP call. If that is declined and CallSetup is set to anything other than "direct", it clears
 * the broadcast's result data and opens CallbackCallActivity with the number instead.
 */
package com.evrizo.mobile.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoCallsManager;
import com.evrizo.mobile.android.ui.CallbackCallActivity;

import logging.Logger2;

public class OutgoingCallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.info("OutgoingCallReceiver", intent.getAction());
        EvrizoCallsManager evrizoCallsManager = EvrizoCallsManager.getInstance();
        String number = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
        if(!evrizoCallsManager.placeVoipCall(number, context)) {
            // CallSetup defaults to "direct", so with no setting a declined VoIP call is left to
            // the dialer.
            if(!MobileConfig.getInstance().getString(MobileConfig.Keys.CallSetup, "direct").equals("direct")) {
                // Clearing the result data of the ordered outgoing call broadcast stops the dialed
                // number from going through the normal call path.
                setResultData(null);
                Intent activityIntent = new Intent(context, CallbackCallActivity.class);
                // NEW_TASK is needed because the activity is started from a receiver context, not
                // from an activity.
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra("number", number);
                context.startActivity(activityIntent);
            }
        }
    }
}
