package org.gallarel.android.sdk.internal.session.room.location;

import ce.a_2;

import jd.d_2;

/**
 * Builds DefaultCheckIfExistingActiveLiveTask from its single dependency. Each get() call returns
 * a new task instance.
 */
public final class DefaultCheckIfExistingActiveLiveTask_Factory implements d_2<DefaultCheckIfExistingActiveLiveTask> {
  private final a_2<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider;

  public DefaultCheckIfExistingActiveLiveTask_Factory(
      a_2<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider) {
    this.getActiveBeaconInfoForUserTaskProvider = getActiveBeaconInfoForUserTaskProvider;
  }

  @Override
  public DefaultCheckIfExistingActiveLiveTask get() {
    // The provider is read on every call, so each task gets whatever instance the provider
    // supplies at that moment.
    return newInstance(getActiveBeaconInfoForUserTaskProvider.get());
  }

  public static DefaultCheckIfExistingActiveLiveTask_Factory create(
      a_2<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider) {
    return new DefaultCheckIfExistingActiveLiveTask_Factory(getActiveBeaconInfoForUserTaskProvider);
  }

  public static DefaultCheckIfExistingActiveLiveTask newInstance(
      GetActiveBeaconInfoForUserTask getActiveBeaconInfoForUserTask) {
    return new DefaultCheckIfExistingActiveLiveTask(getActiveBeaconInfoForUserTask);
  }
}
