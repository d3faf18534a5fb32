/*
 * Keeps a VoIP call running as a foreground service with a call notification. onCreate goes
 * foreground at once, with a notification built for the primary call or, when there is none, a
 * blank one on the call channel. Start intents then either refresh the notification for a given
 * call id and state or, for the stop action and any other action, post a blank silent notification
 * and stop the service. Every path into the foreground goes through startForegroundSafely, which
 * checks microphone permission and stops an incoming call's ringtone on refusal or failure.
 */
package com.evrizo.mobile.android.voip;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evrizo.engine.sdk.Call;
import com.evrizo.mobile.android.NotificationHandler;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.VoipCallsController;
import com.evrizo.mobile.android.cloudberry.R;
import com.evrizo.mobile.android.permissions.PermissionsHandler;

import logging.Logger2;

import util.ApiCompat;

public class VoipForegroundService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger2.debug("VoipForegroundService", "VoipForegroundService created");
        // Going foreground here, before any intent is handled, posts a notification as soon as the
        // service exists.
        startCallNotification(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.info("VoipForegroundService", "destroyed");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger2.info("VoipForegroundService", "onStartCommand");

        // A null intent or action, as on a system restart of a sticky service, returns
        // START_NOT_STICKY. Every handled action returns START_STICKY, including the ones that
        // stop the service.
        if (intent != null && intent.getAction() != null) {
            String action = intent.getAction();
            switch (action) {
                case "com.evrizo.mobile.android.voip.startforeground":
                    String callId = intent.getStringExtra("callId");
                    String callState = intent.getStringExtra("callState");
                    Logger2.info("VoipForegroundService", "Received Start Foreground Intent : " + callId + " " + callState);
                    updateCallNotification(callState, callId);
                    break;
                case "com.evrizo.mobile.android.voip.stopforeground":
                    // A blank notification on the silent channel is shown first, so a service
                    // created by this intent still goes foreground before it stops.
                    startCallNotification(true);
                    Logger2.info("VoipForegroundService", "Received Stop Foreground Intent - " + intent.getStringExtra("callId"));
                    stopSelfService();
                    break;
                default:
                    startCallNotification(true);
                    stopSelfService();
                    break;
            }
        } else {
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    /**
     * isDummy only chooses the channel of the fallback notification: true uses the channel without
     * sound or vibration, false the call channel. A notification from NotificationHandler is
     * preferred whenever a primary call exists and the handler returns one.
     */
    private void startCallNotification(boolean isDummy) {
        Logger2.info("VoipForegroundService", "addDummyNotification - " + isDummy);
        Call call = VoipCallsController.getInstance().getPrimaryCall();
        Notification notification;
        if (call != null) {

            Logger2.info("VoipForegroundService", "found active call : " + call.getUniqueId());
            String callStateText = EvrizoApplication.requireInstance().getEngineManager().getCallStateText(call);
            notification = NotificationHandler.INSTANCE.buildVoipCallNotification(callStateText, call.getUniqueId());
            if (notification == null) {
                Logger2.info("VoipForegroundService", "notification is null for the active call with state - " + call.getCallState());
                notification = buildNotification(isDummy);
            }
        } else {
            Logger2.info("VoipForegroundService", "adding dummy notification");
            notification = buildNotification(isDummy);
        }
        showNotification(notification, call);
    }

    private Notification buildNotification(boolean isDummy) {
        String channelId;
        if (isDummy) {
            channelId = "evrizo_app_notifications_without_sound_vibration_channel";
        } else {
            channelId = "evrizo_app_voip_calls_notifications";
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setAutoCancel(true)
                .setContentTitle("")
                .setSmallIcon(R.drawable.ic_stat_notify_call)
                .setContentText("")
                .setTicker("")
                .setWhen(System.currentTimeMillis());

        return builder.build();
    }

    private void showNotification(Notification notification, Call call) {
        // The call argument is unused; every notification goes through the same permission-checked
        // foreground start.
        startForegroundSafely(notification);
    }

    private void stopRingtoneIfIncoming() {
        Call call = VoipCallsController.getInstance().getPrimaryCall();
        // Only an incoming call still awaiting an answer has its sound stopped; outgoing and
        // answered calls are left alone.
        if (call != null && call.isIncoming() && VoipCallsController.getInstance().isAwaitingAnswer(call)) {
            EvrizoApplication.requireInstance().getEngineManager().getEngine().getAudioController().stopSound();
        }
    }

    private void startForegroundSafely(Notification notification) {
        // Without microphone permission the ringtone is stopped and the service is stopped.
        boolean granted = PermissionsHandler.getInstance().hasAudioPermission();
        Logger2.warn("VoipForegroundService", "startForegroundService, microphone permission : " + granted);
        if (granted) {
            // From Android R on, the service declares the microphone and phone-call foreground
            // types; older versions use the two-argument startForeground.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    // The same fixed id is used every time, so each later notification replaces
                    // the current one instead of adding another.
                    startForeground(123882, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
                            + ServiceInfo.FOREGROUND_SERVICE_TYPE_PHONE_CALL);
                } catch (Exception e) {

                    Logger2.warn("VoipForegroundService", "Failed to start ForegroundService: " + Log.getStackTraceString(e));

                    /* starting service from background can throw an ForegroundServiceStartNotAllowedException */
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (ApiCompat.isForegroundServiceStartNotAllowed(e)) {
                            Logger2.warn("VoipForegroundService", "ForegroundServiceStartNotAllowedException ");
                        }
                    }

                    // A failed start only logs and silences an incoming ringtone; the service
                    // itself is not stopped on this path.
                    stopRingtoneIfIncoming();
                }
            } else {
                try {
                    startForeground(123882, notification);
                } catch (Exception e) {
                    Logger2.warn("VoipForegroundService", "Failed to start ForegroundService: " + Log.getStackTraceString(e));
                    stopRingtoneIfIncoming();
                }
            }
        } else {
            stopRingtoneIfIncoming();
            stopSelfService();
        }
    }

    /**
     * Stops the service with an explicit intent through the application context rather than
     * stopSelf; any failure is logged and swallowed.
     */
    private void stopSelfService() {
        try {
            Intent intent = new Intent(EvrizoApplication.requireInstance(), VoipForegroundService.class);
            EvrizoApplication.requireInstance().stopService(intent);
        } catch (Exception e) {
            Logger2.warn("VoipForegroundService", "Error stopping service : " + e.getMessage());
        }
    }


    /**
     * Does nothing when NotificationHandler returns null, so the previous notification stays. The
     * call looked up by id is not used by showNotification, so an unknown id still shows the
     * notification.
     */
    public void updateCallNotification(CharSequence callStateText, String callId) {
        Notification notification = NotificationHandler.INSTANCE.buildVoipCallNotification(callStateText, callId);
        if (notification != null) {
            Call call = VoipCallsController.getInstance().getCallById(callId);
            showNotification(notification, call);
            Logger2.info("VoipForegroundService", "updateVoipCallNotification in Foreground service");
        }
    }
}
