/*
 * Supplies RoomAvatarResolver to Dagger: create() wraps a provider of the user id string, and each
 * get() reads that provider once and passes the value through newInstance to the constructor.
 */
package org.gallarel.android.sdk.internal.session.room;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RoomAvatarResolver_Factory implements Factory<RoomAvatarResolver> {
  private final Provider<String> userIdProvider;

  public RoomAvatarResolver_Factory(Provider<String> userIdProvider) {
    this.userIdProvider = userIdProvider;
  }

  @Override
  public RoomAvatarResolver get() {
    return newInstance(userIdProvider.get());
  }

  public static RoomAvatarResolver_Factory create(Provider<String> userIdProvider) {
    return new RoomAvatarResolver_Factory(userIdProvider);
  }

  public static RoomAvatarResolver newInstance(String userId) {
    return new RoomAvatarResolver(userId);
  }
}
