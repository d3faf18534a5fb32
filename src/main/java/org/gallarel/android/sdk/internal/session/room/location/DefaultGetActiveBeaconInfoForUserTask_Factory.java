package org.gallarel.android.sdk.internal.session.room.location;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.session.room.state.StateEventDataSource;

/**
 * Each get() returns a new DefaultGetActiveBeaconInfoForUserTask built from the current user id
 * and StateEventDataSource.
 */
public final class DefaultGetActiveBeaconInfoForUserTask_Factory implements d_2<DefaultGetActiveBeaconInfoForUserTask> {
  private final a_2<String> userIdProvider;

  private final a_2<StateEventDataSource> stateEventDataSourceProvider;

  public DefaultGetActiveBeaconInfoForUserTask_Factory(a_2<String> userIdProvider,
      a_2<StateEventDataSource> stateEventDataSourceProvider) {
    this.userIdProvider = userIdProvider;
    this.stateEventDataSourceProvider = stateEventDataSourceProvider;
  }

  @Override
  public DefaultGetActiveBeaconInfoForUserTask get() {
    // Both providers are queried again on every call, and nothing is cached in this factory. The
    // user id goes first to match the constructor.
    return newInstance(userIdProvider.get(), stateEventDataSourceProvider.get());
  }

  public static DefaultGetActiveBeaconInfoForUserTask_Factory create(a_2<String> userIdProvider,
      a_2<StateEventDataSource> stateEventDataSourceProvider) {
    return new DefaultGetActiveBeaconInfoForUserTask_Factory(userIdProvider, stateEventDataSourceProvider);
  }

  public static DefaultGetActiveBeaconInfoForUserTask newInstance(String userId,
      StateEventDataSource stateEventDataSource) {
    return new DefaultGetActiveBeaconInfoForUserTask(userId, stateEventDataSource);
  }
}
