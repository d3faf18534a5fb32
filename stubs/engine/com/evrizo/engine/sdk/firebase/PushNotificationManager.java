// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): takes a call push and reports the pending
// incoming call to the engine.
package com.evrizo.engine.sdk.firebase;

import android.content.Context;

import com.evrizo.engine.sdk.Engine;
import com.evrizo.engine.sdk.EngineFactory;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public final class PushNotificationManager {
    private static final PushNotificationManager handler = new PushNotificationManager();
    private static final int PENDING_CALL_TIMEOUT_MS = 10_000;

    private PushNotificationManager() {
    }

    /** A call push carries a "callId". */
    public static boolean shouldHandlePush(RemoteMessage message) {
        String callId = message.getData().get("callId");
        return callId != null && !callId.isEmpty();
    }

    public static PushNotificationManager getHandler() {
        return handler;
    }

    /** Starts and resumes the engine as needed, then reports the call; it rings once the engine is signed in. */
    public void handlePush(Context context, RemoteMessage message) {
        if (!shouldHandlePush(message)) {
            return;
        }
        Engine engine = EngineFactory.getInstance(context);
        if (!engine.isStarted()) {
            engine.start();
        }
        engine.forceResume();
        Map<String, String> data = message.getData();
        engine.getCallService().reportPendingIncomingCallFromPushPayload(data.get("callId"), data.get("X-Evrizo-CTI-Call-ID"),
                data.get("remotePartyDisplayName"), data.get("remotePartyDisplayNumber"), data.get("remotePartyId"),
                PENDING_CALL_TIMEOUT_MS);
    }
}
