/*
 * Supplies DefaultCreateLocalRoomStateEventsTask objects built from a user id string, a
 * UserService and a Clock. Each of these is read from its provider when get runs and passed to
 * newInstance in constructor order.
 */
package org.gallarel.android.sdk.internal.session.room.create;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.session.user.UserService;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class DefaultCreateLocalRoomStateEventsTask_Factory implements Factory<DefaultCreateLocalRoomStateEventsTask> {
  /**
   * This is a bare String provider, so the value passed as myUserId is whatever the binding behind
   * it returns.
   */
  private final Provider<String> myUserIdProvider;

  private final Provider<UserService> userServiceProvider;

  private final Provider<Clock> clockProvider;

  public DefaultCreateLocalRoomStateEventsTask_Factory(
      Provider<String> myUserIdProvider,
      Provider<UserService> userServiceProvider,
      Provider<Clock> clockProvider) {
    this.myUserIdProvider = myUserIdProvider;
    this.userServiceProvider = userServiceProvider;
    this.clockProvider = clockProvider;
  }

  public static DefaultCreateLocalRoomStateEventsTask_Factory create(
      Provider<String> myUserIdProvider,
      Provider<UserService> userServiceProvider,
      Provider<Clock> clockProvider) {
    return new DefaultCreateLocalRoomStateEventsTask_Factory(myUserIdProvider, userServiceProvider, clockProvider);
  }

  public static DefaultCreateLocalRoomStateEventsTask newInstance(String myUserId,
      UserService userService, Clock clock) {
    return new DefaultCreateLocalRoomStateEventsTask(myUserId, userService, clock);
  }

  /**
   * A new task is constructed on every call. The three providers are queried left to right, and if
   * one throws, the rest are not queried.
   */
  @Override
  public DefaultCreateLocalRoomStateEventsTask get() {
    return newInstance(myUserIdProvider.get(), userServiceProvider.get(), clockProvider.get());
  }
}
