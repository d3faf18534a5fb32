/*
 * Base class for the messaging receiver that hooks Hilt injection into the service lifecycle.
 * onCreate injects before the superclass runs, so fields are set before any messaging callback can
 * run. The component comes from a ServiceComponentManager that is built lazily, once. It is then
 * cast to FirebaseMessageReceiverComponent so that injectMembers can fill the receiver.
 */
package com.evrizo.mobile.android.firebase;

import com.google.firebase.messaging.FirebaseMessagingService;

import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

public abstract class Hilt_FirebaseMessageReceiver extends FirebaseMessagingService implements GeneratedComponentManager {
  /**
   * Volatile so that the unlocked first null check in componentManager sees a fully built manager
   * published by another thread.
   */
  private volatile ServiceComponentManager componentManager;

  private final Object componentLock = new Object();

  private boolean injected = false;

  @Override
  public void onCreate() {
    inject();
    super.onCreate();
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final ServiceComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        // The second check under the lock stops two threads that both passed the outer check from
        // creating two managers.
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected ServiceComponentManager createComponentManager() {
    return new ServiceComponentManager(this);
  }

  protected void inject() {
    // The flag makes repeat calls, for example an override that calls inject again, do nothing
    // after the first injection.
    if (!injected) {
      injected = true;
      ((FirebaseMessageReceiverComponent) generatedComponent()).injectMembers(
                  UnsafeCasts.<FirebaseMessageReceiver>unsafeCast(this));
    }
  }
}
