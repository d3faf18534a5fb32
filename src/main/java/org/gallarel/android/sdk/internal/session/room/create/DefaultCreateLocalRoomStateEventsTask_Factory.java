package org.gallarel.android.sdk.internal.session.room.create;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.api.session.user.UserService;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Supplies DefaultCreateLocalRoomStateEventsTask from the current user's id, the user service and
 * a clock.
 */
public final class DefaultCreateLocalRoomStateEventsTask_Factory implements d_2<DefaultCreateLocalRoomStateEventsTask> {
  /**
   * This is typed only as a String, so any String provider fits. Its value is read on every get(),
   * not once at construction.
   */
  private final a_2<String> myUserIdProvider;

  private final a_2<UserService> userServiceProvider;

  private final a_2<Clock> clockProvider;

  public DefaultCreateLocalRoomStateEventsTask_Factory(
      a_2<String> myUserIdProvider,
      a_2<UserService> userServiceProvider,
      a_2<Clock> clockProvider) {
    this.myUserIdProvider = myUserIdProvider;
    this.userServiceProvider = userServiceProvider;
    this.clockProvider = clockProvider;
  }

  public static DefaultCreateLocalRoomStateEventsTask_Factory create(
      a_2<String> myUserIdProvider,
      a_2<UserService> userServiceProvider,
      a_2<Clock> clockProvider) {
    return new DefaultCreateLocalRoomStateEventsTask_Factory(myUserIdProvider, userServiceProvider, clockProvider);
  }

  public static DefaultCreateLocalRoomStateEventsTask newInstance(String myUserId,
      UserService userService, Clock clock) {
    return new DefaultCreateLocalRoomStateEventsTask(myUserId, userService, clock);
  }

  @Override
  public DefaultCreateLocalRoomStateEventsTask get() {
    return newInstance(myUserIdProvider.get(), userServiceProvider.get(), clockProvider.get());
  }
}
