// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): the account the engine signs in with.
package com.evrizo.engine.sdk.deviceactivation;

public class DeviceActivationInfo {
    private final String userId;
    private final String domain;
    private final String ticket;
    private final String serverAddress;

    public DeviceActivationInfo(String userId, String domain, String ticket, String serverAddress) {
        this.userId = userId;
        this.domain = domain;
        this.ticket = ticket;
        this.serverAddress = serverAddress;
    }

    /** The ticket is a secret and is left out. */
    @Override
    public String toString() {
        return userId + "@" + domain + " on " + serverAddress + (ticket == null || ticket.isEmpty() ? " (no ticket)" : "");
    }
}
