package org.gallarel.android.sdk.internal.session.room.location;

import ce.a_2;

import jd.e_2;

/**
 * Adapts the factory to DefaultLocationSharingService.Factory, so callers supply only a room id.
 */
public final class DefaultLocationSharingService_Factory_Impl implements DefaultLocationSharingService.Factory {
  private final DefaultLocationSharingService_Factory delegateFactory;

  DefaultLocationSharingService_Factory_Impl(
      DefaultLocationSharingService_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DefaultLocationSharingService create(String roomId) {
    return delegateFactory.get(roomId);
  }

  /**
   * Wraps the adapter with e_2.a and exposes it as an a_2 of the Factory interface.
   */
  public static a_2<DefaultLocationSharingService.Factory> create(
      DefaultLocationSharingService_Factory delegateFactory) {
    return e_2.a(new DefaultLocationSharingService_Factory_Impl(delegateFactory));
  }
}
