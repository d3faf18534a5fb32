package org.gallarel.android.sdk.internal.session.room.call;

import ce.a_2;

import jd.e_2;

/**
 * Exposes DefaultRoomCallService.Factory by forwarding each create(roomId) to the delegate
 * factory.
 */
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
   * The result is typed a_2<DefaultRoomCallService.Factory>, the same shape as the provider fields
   * elsewhere.
   */
  public static a_2<DefaultRoomCallService.Factory> create(
      DefaultRoomCallService_Factory delegateFactory) {
    return e_2.a(new DefaultRoomCallService_Factory_Impl(delegateFactory));
  }
}
