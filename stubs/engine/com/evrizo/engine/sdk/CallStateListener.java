// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): changes of a call.
package com.evrizo.engine.sdk;

public interface CallStateListener {
    void onCallStateChanged(Call call, Call.CallStates state);

    void onCallTransferStatusChanged(Call call, TransferStatus status);

    void onCallCapabilitiesChanged(Call call);

    void onCallRemotePartyChanged(Call call);

    void onCallQualityChanged(Call call, double quality);

    void onCallDurationChanged(Call call, long duration);

    enum TransferStatus {
        TransferSucceeded,
        TransferFailed
    }
}
