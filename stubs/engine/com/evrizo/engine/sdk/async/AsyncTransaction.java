// Stand-in for the outside VoIP engine SDK (no audio, no network, no SIP): a request running in the background that
// can be cancelled.
package com.evrizo.engine.sdk.async;

public class AsyncTransaction<T> {
    private boolean cancelled;

    /** True when this call cancelled it, false when it was cancelled already. */
    public boolean cancel(boolean mayInterruptIfRunning) {
        boolean wasRunning = !cancelled;
        cancelled = true;
        return wasRunning;
    }
}
