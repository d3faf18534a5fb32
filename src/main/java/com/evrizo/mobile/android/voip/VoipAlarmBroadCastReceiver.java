/*
 * Handles a scheduled alarm broadcast by waking the device briefly and restarting the VoIP engine.
 * The intent carries the time the alarm was scheduled for, and broadcasts arriving ten seconds or
 * more late are ignored. Otherwise a partial wake lock lasting at most ten seconds is taken, and
 * once it is held the engine manager fetches a push token and starts, followed by a forced engine
 * resume.
 */
package com.evrizo.mobile.android.voip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import com.evrizo.mobile.android.EvrizoApplication;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

public class VoipAlarmBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing extra defaults to 0, which makes the difference huge, so the broadcast is
        // ignored. For example, a stored 1000 and a current 8000 give 7000 ms, under the 10000 ms
        // limit, so handling proceeds.
        long storedTriggerMillis = intent.getLongExtra("triggerTime", 0);
        long triggerMillis = System.currentTimeMillis();
        long triggerTimeDiffInMillis = triggerMillis - storedTriggerMillis;
        Logger2.debug("VoipAlarmBroadCastReceiver", "received broadcast in VoipAlarmBroadCastReceiver, triggerTime diff in millis " + triggerTimeDiffInMillis);

        if (triggerTimeDiffInMillis >= TimeUnit.SECONDS.toMillis(10)) {
            Logger2.debug("VoipAlarmBroadCastReceiver", "Alarm was triggered more than 10 seconds ago, so not trying to start engine");
            return;
        }

        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            Logger2.debug("VoipAlarmBroadCastReceiver", "Acquiring WakeLock");
            PowerManager.WakeLock wakelock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, " evrizo:incomingCallWakeLock");
            if (wakelock != null) {
                wakelock.acquire(TimeUnit.SECONDS.toMillis(10));
                Logger2.debug("VoipAlarmBroadCastReceiver", "WakeLock acquired : " + wakelock.isHeld());
                if (wakelock.isHeld()) {
                    EvrizoApplication.requireInstance().getEngineManager().fetchPushTokenAndStart(null);
                    Logger2.debug("VoipAlarmBroadCastReceiver", "forceResume");
                    EvrizoApplication.requireInstance().getEngineManager().getEngine().forceResume();
                }
            }
        }
    }
}
