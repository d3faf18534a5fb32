package org.gallarel.android.sdk.internal.session.room;

import ce.a_2;

import jd.d_2;

/**
 * Each get() builds a new RoomAvatarResolver for the user id the provider returns at that moment.
 */
public final class RoomAvatarResolver_Factory implements d_2<RoomAvatarResolver> {
  private final a_2<String> userIdProvider;

  public RoomAvatarResolver_Factory(a_2<String> userIdProvider) {
    this.userIdProvider = userIdProvider;
  }

  @Override
  public RoomAvatarResolver get() {
    return newInstance(userIdProvider.get());
  }

  public static RoomAvatarResolver_Factory create(a_2<String> userIdProvider) {
    return new RoomAvatarResolver_Factory(userIdProvider);
  }

  public static RoomAvatarResolver newInstance(String userId) {
    return new RoomAvatarResolver(userId);
  }
}
