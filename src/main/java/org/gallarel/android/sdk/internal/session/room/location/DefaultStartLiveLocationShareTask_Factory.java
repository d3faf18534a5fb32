/*
 * Builds DefaultStartLiveLocationShareTask objects from three providers: a user id string, a Clock
 * and a SendStateTask. get resolves all three per call and hands them to newInstance; create
 * constructs the factory from providers without resolving any.
 */
package org.gallarel.android.sdk.internal.session.room.location;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.room.state.SendStateTask;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class DefaultStartLiveLocationShareTask_Factory implements Factory<DefaultStartLiveLocationShareTask> {
  /**
   * A bare String provider; the value is read fresh on every get and passed first to the task.
   */
  private final Provider<String> userIdProvider;

  /**
   * Supplying the Clock through a provider lets the time source be swapped when wiring the graph
   * instead of inside the task.
   */
  private final Provider<Clock> clockProvider;

  private final Provider<SendStateTask> sendStateTaskProvider;

  public DefaultStartLiveLocationShareTask_Factory(Provider<String> userIdProvider,
      Provider<Clock> clockProvider,
      Provider<SendStateTask> sendStateTaskProvider) {
    this.userIdProvider = userIdProvider;
    this.clockProvider = clockProvider;
    this.sendStateTaskProvider = sendStateTaskProvider;
  }

  @Override
  public DefaultStartLiveLocationShareTask get() {
    // Order of resolution is user id, clock, state task, matching the constructor parameters of
    // newInstance.
    return newInstance(userIdProvider.get(), clockProvider.get(), sendStateTaskProvider.get());
  }

  public static DefaultStartLiveLocationShareTask_Factory create(
      Provider<String> userIdProvider, Provider<Clock> clockProvider,
      Provider<SendStateTask> sendStateTaskProvider) {
    return new DefaultStartLiveLocationShareTask_Factory(userIdProvider, clockProvider, sendStateTaskProvider);
  }

  public static DefaultStartLiveLocationShareTask newInstance(String userId, Clock clock,
      SendStateTask sendStateTask) {
    return new DefaultStartLiveLocationShareTask(userId, clock, sendStateTask);
  }
}
