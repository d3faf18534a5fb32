// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): places calls and takes incoming ones from
// push payloads. Everything it reports happens on the main Looper, so a Robolectric test advances it by idling the
// Looper; the remote side of a call (alerting, answering, the incoming call reaching the device) comes after the
// delays below.
package com.evrizo.engine.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class CallService {
    static final long REMOTE_ALERTING_MS = 1000;
    static final long REMOTE_ANSWER_MS = 3000;
    static final long INCOMING_ARRIVAL_MS = 500;
    static final long TRANSFER_MS = 1000;

    private final Engine engine;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Call> calls = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CallLifecycleListener> lifecycleListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CallStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CallConferenceListener> conferenceListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CallsInterceptor> interceptors = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<DefaultDtmfToneGenerator> dtmfToneListeners = new CopyOnWriteArrayList<>();

    CallService(Engine engine) {
        this.engine = engine;
    }

    /** A new list each time, oldest call first. */
    public List<Call> getCalls() {
        return new ArrayList<>(calls);
    }

    public Call getCall(String uniqueId) {
        for (Call call : calls) {
            if (call.getUniqueId().equals(uniqueId)) {
                return call;
            }
        }
        return null;
    }

    public boolean isPlaceCallAllowed() {
        return engine.isLoggedIn() && engine.getNetworkService().getNetworkPolicy() != NetworkService.NetworkPolicy.None;
    }

    /**
     * The call goes Calling, then CallingWithEarlyMedia when the remote side alerts, then Connected when it answers.
     * The display name is shown for the remote party; an empty one shows the number.
     */
    public void placeCall(String number, String displayName, CallOperationResultListener listener) {
        if (number == null || number.trim().isEmpty()) {
            post(() -> listener.callOperationFailure(CallOperationResultListener.FailureReasons.InvalidNumber));
            return;
        }
        if (!isPlaceCallAllowed()) {
            post(() -> listener.callOperationFailure(CallOperationResultListener.FailureReasons.NotAllowed));
            return;
        }
        String name = displayName == null || displayName.isEmpty() ? number : displayName;
        Call call = new Call(this, UUID.randomUUID().toString(), false, false, name, number, "");
        calls.add(call);
        post(() -> {
            fireCreated(call);
            call.moveTo(Call.CallStates.Calling);
            listener.callOperationSuccess(call);
        });
        handler.postDelayed(call::remoteAlerting, REMOTE_ALERTING_MS);
        handler.postDelayed(call::remoteAnswered, REMOTE_ANSWER_MS);
    }

    /**
     * A push announced a call: it is created pending (Idle) and rings once it reaches the signed-in device. If it has
     * not rung within the timeout, it fails. A call id already known, or the incoming calls limit being reached, makes
     * this do nothing.
     */
    public void reportPendingIncomingCallFromPushPayload(String callId, String ctiCallId, String remotePartyDisplayName,
                                                         String remotePartyDisplayNumber, String remotePartyId, int timeoutMs) {
        int open = 0;
        for (Call call : calls) {
            if (call.getCallId().equals(callId)) {
                return;
            }
            open += call.isOver() ? 0 : 1;
        }
        if (open >= engine.getConfiguration().getIncomingCallsLimit()) {
            return;
        }
        Call call = new Call(this, callId, true, true, remotePartyDisplayName, remotePartyDisplayNumber, remotePartyId);
        calls.add(call);
        post(() -> {
            fireCreated(call);
            fireStateChanged(call, call.getCallState());
        });
        handler.postDelayed(() -> arrive(call), INCOMING_ARRIVAL_MS);
        handler.postDelayed(call::expire, timeoutMs);
    }

    public void registerCallServiceListener(CallLifecycleListener listener) {
        lifecycleListeners.addIfAbsent(listener);
    }

    public void unregisterCallServiceListener(CallLifecycleListener listener) {
        lifecycleListeners.remove(listener);
    }

    public void registerCallStateListener(CallStateListener listener) {
        stateListeners.addIfAbsent(listener);
    }

    public void unRegisterCallStateListener(CallStateListener listener) {
        stateListeners.remove(listener);
    }

    public void registerCallConferenceListener(CallConferenceListener listener) {
        conferenceListeners.addIfAbsent(listener);
    }

    public void unRegisterCallConferenceListener(CallConferenceListener listener) {
        conferenceListeners.remove(listener);
    }

    public void registerCallDtmfToneListener(DefaultDtmfToneGenerator listener) {
        dtmfToneListeners.addIfAbsent(listener);
    }

    public void unRegisterCallDtmfToneListener(DefaultDtmfToneGenerator listener) {
        dtmfToneListeners.remove(listener);
    }

    public void addCallsInterceptor(CallsInterceptor interceptor) {
        interceptors.addIfAbsent(interceptor);
    }

    public void removeCallsInterceptor(CallsInterceptor interceptor) {
        interceptors.remove(interceptor);
    }

    // --- used by Engine and Call ---

    /** After sign-in, pending calls reach the device. */
    void deliverPendingCalls() {
        for (Call call : calls) {
            if (call.isPending()) {
                handler.postDelayed(() -> arrive(call), INCOMING_ARRIVAL_MS);
            }
        }
    }

    private void arrive(Call call) {
        if (engine.isLoggedIn() && calls.contains(call)) {
            call.ring();
        }
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    void postDelayed(Runnable runnable, long delayMs) {
        handler.postDelayed(runnable, delayMs);
    }

    /** Terminated is reported while the call is still listed; it is removed after onCallTerminated. */
    void terminate(Call call) {
        if (!calls.contains(call)) {
            return;
        }
        call.moveTo(Call.CallStates.Terminated);
        for (CallLifecycleListener listener : lifecycleListeners) {
            listener.onCallTerminated(call);
        }
        calls.remove(call);
    }

    void fireStateChanged(Call call, Call.CallStates state) {
        for (CallStateListener listener : stateListeners) {
            listener.onCallStateChanged(call, state);
        }
    }

    void fireTransferStatus(Call call, CallStateListener.TransferStatus status) {
        for (CallStateListener listener : stateListeners) {
            listener.onCallTransferStatusChanged(call, status);
        }
    }

    void fireCapabilitiesChanged(Call call) {
        for (CallStateListener listener : stateListeners) {
            listener.onCallCapabilitiesChanged(call);
        }
    }

    void eachInterceptor(Consumer<CallsInterceptor> action) {
        interceptors.forEach(action);
    }

    void eachConferenceListener(Consumer<CallConferenceListener> action) {
        conferenceListeners.forEach(action);
    }

    void playDtmf(char digit) {
        for (DefaultDtmfToneGenerator generator : dtmfToneListeners) {
            generator.play(digit);
        }
    }

    private void fireCreated(Call call) {
        for (CallLifecycleListener listener : lifecycleListeners) {
            listener.onCallCreated(call);
        }
    }
}
