/*
 * Builds DefaultCheckIfExistingActiveLiveTask objects for Dagger. The task's single dependency is
 * fetched through a Provider at the moment get runs.
 */
package org.gallarel.android.sdk.internal.session.room.location;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultCheckIfExistingActiveLiveTask_Factory implements Factory<DefaultCheckIfExistingActiveLiveTask> {
  /**
   * Kept as a Provider rather than a resolved value. Each get therefore asks it again, and whether
   * the task receives a shared or a new GetActiveBeaconInfoForUserTask is up to that provider's
   * scoping.
   */
  private final Provider<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider;

  public DefaultCheckIfExistingActiveLiveTask_Factory(
      Provider<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider) {
    this.getActiveBeaconInfoForUserTaskProvider = getActiveBeaconInfoForUserTaskProvider;
  }

  @Override
  public DefaultCheckIfExistingActiveLiveTask get() {
    return newInstance(getActiveBeaconInfoForUserTaskProvider.get());
  }

  public static DefaultCheckIfExistingActiveLiveTask_Factory create(
      Provider<GetActiveBeaconInfoForUserTask> getActiveBeaconInfoForUserTaskProvider) {
    return new DefaultCheckIfExistingActiveLiveTask_Factory(getActiveBeaconInfoForUserTaskProvider);
  }

  /**
   * Static path for callers that already hold the dependency. get also routes through here, so the
   * constructor call is written once.
   */
  public static DefaultCheckIfExistingActiveLiveTask newInstance(
      GetActiveBeaconInfoForUserTask getActiveBeaconInfoForUserTask) {
    return new DefaultCheckIfExistingActiveLiveTask(getActiveBeaconInfoForUserTask);
  }
}
