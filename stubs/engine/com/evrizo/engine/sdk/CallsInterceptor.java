// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): told before and after a call is
// answered, declined or hung up. The argument is the call's unique id.
package com.evrizo.engine.sdk;

public interface CallsInterceptor {
    void onAnswering(String uniqueId);

    void onAnswered(String uniqueId);

    void onDeclining(String uniqueId);

    void onDeclined(String uniqueId);

    void onHangingUp(String uniqueId);

    void onHungUp(String uniqueId);
}
