// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): sign-in state of the engine.
package com.evrizo.engine.sdk;

public interface EngineListener {
    void onSigningIn();

    void onSignedIn();

    void onSigningInFailed(SigningInFailureCode code);

    void onSigningOut(SigningOutReason reason);

    void onSignedOut(SigningOutReason reason);

    enum SigningInFailureCode {
        PasswordExpired,
        UserDisabled
    }

    enum SigningOutReason {
        SignoutReasonUserRequest,
        SignoutReasonPasswordExpired,
        SignoutReasonUserDisabled
    }
}
