// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): one party of a conference call.
package com.evrizo.engine.sdk;

public class CallParty {
    private final String participantId;
    private final String remotePartyDisplayName;
    private final String remotePartyDisplayNumber;

    /** remotePartyId is taken for the engine's signature; nothing reads it back. */
    public CallParty(String participantId, String remotePartyDisplayName, String remotePartyDisplayNumber, String remotePartyId) {
        this.participantId = participantId;
        this.remotePartyDisplayName = remotePartyDisplayName;
        this.remotePartyDisplayNumber = remotePartyDisplayNumber;
    }

    public String getParticipantId() {
        return participantId;
    }

    public String getRemotePartyDisplayName() {
        return remotePartyDisplayName;
    }

    public String getRemotePartyDisplayNumber() {
        return remotePartyDisplayNumber;
    }
}
