/*
 * Adapts DefaultLocationSharingService_Factory to the DefaultLocationSharingService.Factory
 * interface, so code holding that interface can obtain a service by passing just a room id.
 */
package org.gallarel.android.sdk.internal.session.room.location;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

public final class DefaultLocationSharingService_Factory_Impl implements DefaultLocationSharingService.Factory {
  private final DefaultLocationSharingService_Factory delegateFactory;

  DefaultLocationSharingService_Factory_Impl(
      DefaultLocationSharingService_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DefaultLocationSharingService create(String roomId) {
    // Forwards the room id unchanged. Because the delegate's get always constructs anew, every
    // call returns a distinct service instance.
    return delegateFactory.get(roomId);
  }

  /**
   * Wraps the adapter with InstanceFactory.create and exposes it as a Provider of the Factory interface.
   */
  public static Provider<DefaultLocationSharingService.Factory> create(
      DefaultLocationSharingService_Factory delegateFactory) {
    return InstanceFactory.create(new DefaultLocationSharingService_Factory_Impl(delegateFactory));
  }
}
