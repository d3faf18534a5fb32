package com.evrizo.mobile.android;

import app.checks.LifecycleListener;
import reachability.ReachabilityListener;
import transfer.TransferManager;

/**
 * Bundles reachability, transfer and lifecycle callbacks into one base to implement.
 */
public abstract class CompositeListenerBase implements ReachabilityListener, TransferManager.CallTransferListener, LifecycleListener {
}
