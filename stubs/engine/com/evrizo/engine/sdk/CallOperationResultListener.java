// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): outcome of CallService.placeCall.
package com.evrizo.engine.sdk;

public interface CallOperationResultListener {
    void callOperationSuccess(Call call);

    void callOperationFailure(FailureReasons reason);

    enum FailureReasons {
        NotAllowed,
        InvalidNumber
    }
}
