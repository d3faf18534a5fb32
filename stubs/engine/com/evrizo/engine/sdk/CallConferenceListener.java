// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): conference changes of a call.
package com.evrizo.engine.sdk;

public interface CallConferenceListener {
    void onConferenceCreated(Call call);

    void onConferenceLeave(Call call);

    void onConferenceParticipantJoined(Call call, String participantId);

    void onConferenceParticipantLeft(Call call, String participantId);

    void onConferenceRequestFailed(Call call, CallConferenceRequest request);

    void onConferenceRequestSucceeded(Call call, CallConferenceRequest request, String participantId);

    enum CallConferenceRequest {
        Add,
        Remove
    }
}
