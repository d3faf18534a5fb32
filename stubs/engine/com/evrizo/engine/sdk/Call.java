// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): one call. Each action is carried out on the
// main Looper, moving the call through its states and telling the listeners registered on the CallService.
package com.evrizo.engine.sdk;

import android.os.SystemClock;

import com.evrizo.engine.logger.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Call {
    /** The app matches some of these by ordinal, so the order is part of the interface. */
    public enum CallStates {
        Idle,
        Calling,
        CallingWithEarlyMedia,
        Ringing,
        Connecting,
        Declining,
        Declined,
        Connected,
        OnHold,
        Holding,
        Resuming,
        RemoteHold,
        Transferring,
        Failed,
        Transferred,
        BlindTransferring,
        Disconnecting,
        Disconnected,
        Terminated
    }

    private final CallService service;
    private final String uniqueId = UUID.randomUUID().toString();
    private final String callId;
    private final boolean incoming;
    private final String remotePartyDisplayName;
    private final String remotePartyDisplayNumber;
    private final String remotePartyId;
    private final long startTime = System.currentTimeMillis();
    private final List<CallParty> participants = new ArrayList<>();
    private boolean pending;
    private CallStates state = CallStates.Idle;
    private long connectedAt;
    private boolean muted;
    private boolean recording;
    private boolean conference;

    Call(CallService service, String callId, boolean incoming, boolean pending, String remotePartyDisplayName,
         String remotePartyDisplayNumber, String remotePartyId) {
        this.service = service;
        this.callId = callId;
        this.incoming = incoming;
        this.pending = pending;
        this.remotePartyDisplayName = remotePartyDisplayName;
        this.remotePartyDisplayNumber = remotePartyDisplayNumber;
        this.remotePartyId = remotePartyId;
    }

    /** The signalling call id: the push's "callId" for an incoming call. */
    public String getCallId() {
        return callId;
    }

    /** The engine's own id of this call, the one CallService.getCall takes. */
    public String getUniqueId() {
        return uniqueId;
    }

    public CallStates getCallState() {
        return state;
    }

    /** Seconds since the call was first connected; 0 before. */
    public long getDuration() {
        return connectedAt == 0 ? 0 : (SystemClock.elapsedRealtime() - connectedAt) / 1000;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getRemotePartyDisplayName() {
        return remotePartyDisplayName;
    }

    public String getRemotePartyDisplayNumber() {
        return remotePartyDisplayNumber;
    }

    public String getRemotePartyId() {
        return remotePartyId;
    }

    public boolean isIncoming() {
        return incoming;
    }

    /** An incoming call known from a push whose call has not reached this device yet; actions wait until it rings. */
    public boolean isPending() {
        return pending;
    }

    public boolean isConference() {
        return conference;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isRecording() {
        return recording;
    }

    public List<CallParty> getParticipants() {
        return new ArrayList<>(participants);
    }

    public boolean canHold() {
        return state == CallStates.Connected;
    }

    public boolean canResume() {
        return state == CallStates.OnHold;
    }

    public boolean canSendDtmf() {
        return state == CallStates.Connected;
    }

    public boolean canRecord() {
        return state == CallStates.Connected;
    }

    public boolean canTransfer() {
        return state == CallStates.Connected || state == CallStates.OnHold;
    }

    public boolean canAdd() {
        return state == CallStates.Connected || state == CallStates.OnHold;
    }

    public boolean canRemove() {
        return conference && canAdd();
    }

    public boolean canLeave() {
        return conference && !isOver();
    }

    public void answer() {
        service.post(() -> {
            if (state != CallStates.Ringing) {
                return;
            }
            service.eachInterceptor(i -> i.onAnswering(uniqueId));
            // one call has the audio: a connected call goes on hold when another is answered
            for (Call other : service.getCalls()) {
                if (other != this && other.canHold()) {
                    other.moveTo(CallStates.Holding);
                    other.moveTo(CallStates.OnHold);
                }
            }
            moveTo(CallStates.Connecting);
            connect();
            service.eachInterceptor(i -> i.onAnswered(uniqueId));
        });
    }

    public void decline() {
        service.post(() -> {
            if (state != CallStates.Ringing) {
                return;
            }
            service.eachInterceptor(i -> i.onDeclining(uniqueId));
            moveTo(CallStates.Declining);
            moveTo(CallStates.Declined);
            service.eachInterceptor(i -> i.onDeclined(uniqueId));
            service.terminate(this);
        });
    }

    public void hangup() {
        service.post(() -> {
            if (pending || isOver()) {
                return;
            }
            service.eachInterceptor(i -> i.onHangingUp(uniqueId));
            disconnect();
            service.eachInterceptor(i -> i.onHungUp(uniqueId));
            service.terminate(this);
        });
    }

    public void hold() {
        service.post(() -> {
            if (canHold()) {
                moveTo(CallStates.Holding);
                moveTo(CallStates.OnHold);
            }
        });
    }

    public void resume() {
        service.post(() -> {
            if (canResume()) {
                moveTo(CallStates.Resuming);
                moveTo(CallStates.Connected);
            }
        });
    }

    public void mute() {
        setMuted(true);
    }

    public void unMute() {
        setMuted(false);
    }

    public void startRecording() {
        setRecording(true);
    }

    public void stopRecording() {
        setRecording(false);
    }

    public void sendDTMF(char digit) {
        if (canSendDtmf()) {
            service.playDtmf(digit);
        }
    }

    /** Blind transfer: the remote party is handed to the destination and this call ends. */
    public void transferTo(String destination) {
        service.post(() -> {
            if (!canTransfer()) {
                return;
            }
            CallStates before = state;
            moveTo(CallStates.BlindTransferring);
            service.postDelayed(() -> {
                if (state != CallStates.BlindTransferring) {
                    return;
                }
                if (destination == null || destination.trim().isEmpty()) {
                    service.fireTransferStatus(this, CallStateListener.TransferStatus.TransferFailed);
                    moveTo(before);
                    return;
                }
                service.fireTransferStatus(this, CallStateListener.TransferStatus.TransferSucceeded);
                moveTo(CallStates.Transferred);
                service.terminate(this);
            }, CallService.TRANSFER_MS);
        });
    }

    /** Attended transfer: the remote parties of this call and of the target are joined, and both calls end here. */
    public void transferTo(Call target) {
        service.post(() -> {
            if (!canTransfer()) {
                return;
            }
            if (target == null || target == this || target.isOver()) {
                service.fireTransferStatus(this, CallStateListener.TransferStatus.TransferFailed);
                return;
            }
            moveTo(CallStates.Transferring);
            service.fireTransferStatus(this, CallStateListener.TransferStatus.TransferSucceeded);
            for (Call call : new Call[]{this, target}) {
                call.moveTo(CallStates.Transferred);
                service.terminate(call);
            }
        });
    }

    /** Merges the other call in: this call becomes (or stays) the conference, the other call ends here. */
    public void addParticipant(Call other) {
        service.post(() -> {
            if (!canAdd() || other == null || other == this || other.isOver()) {
                service.eachConferenceListener(l -> l.onConferenceRequestFailed(this, CallConferenceListener.CallConferenceRequest.Add));
                return;
            }
            boolean created = !conference;
            if (created) {
                conference = true;
                participants.add(asParty());
            }
            CallParty joined = other.asParty();
            participants.add(joined);
            service.terminate(other);
            if (canResume()) { // the merged conference has the audio
                moveTo(CallStates.Resuming);
                moveTo(CallStates.Connected);
            }
            if (created) {
                service.eachConferenceListener(l -> l.onConferenceCreated(this));
            }
            service.eachConferenceListener(l -> l.onConferenceParticipantJoined(this, joined.getParticipantId()));
            service.eachConferenceListener(l -> l.onConferenceRequestSucceeded(this, CallConferenceListener.CallConferenceRequest.Add, joined.getParticipantId()));
            service.fireCapabilitiesChanged(this);
        });
    }

    public void removeParticipant(String participantId) {
        service.post(() -> {
            CallParty found = null;
            if (canRemove()) {
                for (CallParty party : participants) {
                    if (party.getParticipantId().equals(participantId)) {
                        found = party;
                    }
                }
            }
            if (found == null) {
                service.eachConferenceListener(l -> l.onConferenceRequestFailed(this, CallConferenceListener.CallConferenceRequest.Remove));
                return;
            }
            participants.remove(found);
            service.eachConferenceListener(l -> l.onConferenceParticipantLeft(this, participantId));
            service.eachConferenceListener(l -> l.onConferenceRequestSucceeded(this, CallConferenceListener.CallConferenceRequest.Remove, participantId));
            service.fireCapabilitiesChanged(this);
        });
    }

    /** This device leaves; the other parties stay together. */
    public void leaveConference() {
        service.post(() -> {
            if (canLeave()) {
                service.eachConferenceListener(l -> l.onConferenceLeave(this));
                disconnect();
                service.terminate(this);
            }
        });
    }

    // --- driven by the CallService ---

    void moveTo(CallStates newState) {
        state = newState;
        LogUtils.d("Call", uniqueId + " -> " + newState);
        service.fireStateChanged(this, newState);
    }

    /** The pending call has reached this device. */
    void ring() {
        if (pending) {
            pending = false;
            moveTo(CallStates.Ringing);
        }
    }

    /** The pending call never reached this device in time. */
    void expire() {
        if (pending) {
            pending = false;
            moveTo(CallStates.Failed);
            service.terminate(this);
        }
    }

    void remoteAlerting() {
        if (state == CallStates.Calling) {
            moveTo(CallStates.CallingWithEarlyMedia);
        }
    }

    void remoteAnswered() {
        if (state == CallStates.Calling || state == CallStates.CallingWithEarlyMedia) {
            connect();
        }
    }

    boolean isOver() {
        switch (state) {
            case Declining:
            case Declined:
            case Failed:
            case Transferred:
            case Disconnecting:
            case Disconnected:
            case Terminated:
                return true;
            default:
                return false;
        }
    }

    private void connect() {
        if (connectedAt == 0) {
            connectedAt = SystemClock.elapsedRealtime();
        }
        moveTo(CallStates.Connected);
    }

    private void disconnect() {
        moveTo(CallStates.Disconnecting);
        moveTo(CallStates.Disconnected);
    }

    private void setMuted(boolean mute) {
        if (!isOver() && muted != mute) {
            muted = mute;
            service.post(() -> service.fireCapabilitiesChanged(this));
        }
    }

    private void setRecording(boolean record) {
        if (recording != record && (!record || canRecord())) {
            recording = record;
            service.post(() -> service.fireCapabilitiesChanged(this));
        }
    }

    private CallParty asParty() {
        return new CallParty(uniqueId, remotePartyDisplayName, remotePartyDisplayNumber, remotePartyId);
    }
}
