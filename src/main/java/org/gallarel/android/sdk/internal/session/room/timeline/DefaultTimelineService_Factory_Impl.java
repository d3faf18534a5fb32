package org.gallarel.android.sdk.internal.session.room.timeline;

import ce.a_2;

import jd.e_2;

/**
 * Implements DefaultTimelineService.Factory by forwarding to the delegate. It keeps no state of
 * its own, so every create builds a fresh service.
 */
public final class DefaultTimelineService_Factory_Impl implements DefaultTimelineService.Factory {
  private final DefaultTimelineService_Factory delegateFactory;

  DefaultTimelineService_Factory_Impl(DefaultTimelineService_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public DefaultTimelineService create(String roomId) {
    return delegateFactory.get(roomId);
  }

  public static a_2<DefaultTimelineService.Factory> create(DefaultTimelineService_Factory delegateFactory) {
    return e_2.a(new DefaultTimelineService_Factory_Impl(delegateFactory));
  }
}
