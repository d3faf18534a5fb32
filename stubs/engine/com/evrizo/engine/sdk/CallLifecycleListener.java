// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): a call appears or ends.
package com.evrizo.engine.sdk;

public interface CallLifecycleListener {
    void onCallCreated(Call call);

    /** Called while the call, now Terminated, is still in CallService.getCalls(); it is removed right after. */
    void onCallTerminated(Call call);
}
