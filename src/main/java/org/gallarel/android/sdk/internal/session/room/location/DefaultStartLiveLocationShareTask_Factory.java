package org.gallarel.android.sdk.internal.session.room.location;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.session.room.state.SendStateTask;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Each get() creates a new DefaultStartLiveLocationShareTask from a user id, a Clock and a
 * SendStateTask.
 */
public final class DefaultStartLiveLocationShareTask_Factory implements d_2<DefaultStartLiveLocationShareTask> {
  private final a_2<String> userIdProvider;

  private final a_2<Clock> clockProvider;

  private final a_2<SendStateTask> sendStateTaskProvider;

  public DefaultStartLiveLocationShareTask_Factory(a_2<String> userIdProvider,
      a_2<Clock> clockProvider,
      a_2<SendStateTask> sendStateTaskProvider) {
    this.userIdProvider = userIdProvider;
    this.clockProvider = clockProvider;
    this.sendStateTaskProvider = sendStateTaskProvider;
  }

  @Override
  public DefaultStartLiveLocationShareTask get() {
    // The Clock comes from its provider, so the task sees whichever Clock that provider supplies.
    // The argument order matches the constructor: user id, clock, send-state task.
    return newInstance(userIdProvider.get(), clockProvider.get(), sendStateTaskProvider.get());
  }

  public static DefaultStartLiveLocationShareTask_Factory create(
      a_2<String> userIdProvider, a_2<Clock> clockProvider,
      a_2<SendStateTask> sendStateTaskProvider) {
    return new DefaultStartLiveLocationShareTask_Factory(userIdProvider, clockProvider, sendStateTaskProvider);
  }

  public static DefaultStartLiveLocationShareTask newInstance(String userId, Clock clock,
      SendStateTask sendStateTask) {
    return new DefaultStartLiveLocationShareTask(userId, clock, sendStateTask);
  }
}
