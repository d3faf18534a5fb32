package org.gallarel.android.sdk.internal.session.room.location;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.session.room.state.SendStateTask;

/**
 * Builds DefaultStopLiveLocationShareTask. It shares GetActiveBeaconInfoForUserTask as a
 * dependency with DefaultCheckIfExistingActiveLiveTask_Factory.
 */
public final class DefaultStopLiveLocationShareTask_Factory implements d_2<DefaultStopLiveLocationShareTask> {
  private final a_2<SendStateTask> sendStateTaskProvider;

  private final a_2<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider;

  public DefaultStopLiveLocationShareTask_Factory(
      a_2<SendStateTask> sendStateTaskProvider,
      a_2<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider) {
    this.sendStateTaskProvider = sendStateTaskProvider;
    this.getActiveBeaconInfoForUserTaskProvider = getActiveBeaconInfoForUserTaskProvider;
  }

  @Override
  public DefaultStopLiveLocationShareTask get() {
    // Each call builds a new stop task. The order must match the constructor: the send-state task
    // first, then the beacon-info task.
    return newInstance(sendStateTaskProvider.get(), getActiveBeaconInfoForUserTaskProvider.get());
  }

  public static DefaultStopLiveLocationShareTask_Factory create(
      a_2<SendStateTask> sendStateTaskProvider,
      a_2<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider) {
    return new DefaultStopLiveLocationShareTask_Factory(sendStateTaskProvider, getActiveBeaconInfoForUserTaskProvider);
  }

  public static DefaultStopLiveLocationShareTask newInstance(SendStateTask sendStateTask,
      GetActiveBeaconInfoForUserTask getActiveBeaconInfoForUserTask) {
    return new DefaultStopLiveLocationShareTask(sendStateTask, getActiveBeaconInfoForUserTask);
  }
}
