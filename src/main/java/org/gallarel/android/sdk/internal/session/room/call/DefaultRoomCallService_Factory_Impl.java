/*
 * Adapts DefaultRoomCallService_Factory to the DefaultRoomCallService.Factory interface.
 * create(roomId) forwards to the delegate's get, and the static create wraps one adapter in a
 * provider.
 */
package org.gallarel.android.sdk.internal.session.room.call;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

public final class DefaultRoomCallService_Factory_Impl implements DefaultRoomCallService.Factory {
  private final DefaultRoomCallService_Factory delegateFactory;

  DefaultRoomCallService_Factory_Impl(DefaultRoomCallService_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DefaultRoomCallService create(String roomId) {
    return delegateFactory.get(roomId);
  }

  /**
   * The result is typed Provider<DefaultRoomCallService.Factory>, the same shape as the provider fields
   * elsewhere.
   */
  public static Provider<DefaultRoomCallService.Factory> create(
      DefaultRoomCallService_Factory delegateFactory) {
    // InstanceFactory returns this one adapter on every get, so all callers share the same
    // delegate.
    return InstanceFactory.create(new DefaultRoomCallService_Factory_Impl(delegateFactory));
  }
}
