/*
 * Builds DefaultGetActiveBeaconInfoForUserTask objects from a user id string and a
 * StateEventDataSource. Both come from providers that are read each time get is called; create
 * builds the factory and newInstance makes the constructor call that get shares.
 */
package org.gallarel.android.sdk.internal.session.room.location;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.room.state.StateEventDataSource;

public final class DefaultGetActiveBeaconInfoForUserTask_Factory implements Factory<DefaultGetActiveBeaconInfoForUserTask> {
  /**
   * Read on every get, so a provider returning different ids would yield tasks bound to different
   * users.
   */
  private final Provider<String> userIdProvider;

  private final Provider<StateEventDataSource> stateEventDataSourceProvider;

  public DefaultGetActiveBeaconInfoForUserTask_Factory(Provider<String> userIdProvider,
      Provider<StateEventDataSource> stateEventDataSourceProvider) {
    this.userIdProvider = userIdProvider;
    this.stateEventDataSourceProvider = stateEventDataSourceProvider;
  }

  @Override
  public DefaultGetActiveBeaconInfoForUserTask get() {
    // Nothing is cached here: each call queries the user id provider, then the data source
    // provider, and builds a new task.
    return newInstance(userIdProvider.get(), stateEventDataSourceProvider.get());
  }

  public static DefaultGetActiveBeaconInfoForUserTask_Factory create(Provider<String> userIdProvider,
      Provider<StateEventDataSource> stateEventDataSourceProvider) {
    return new DefaultGetActiveBeaconInfoForUserTask_Factory(userIdProvider, stateEventDataSourceProvider);
  }

  public static DefaultGetActiveBeaconInfoForUserTask newInstance(String userId,
      StateEventDataSource stateEventDataSource) {
    return new DefaultGetActiveBeaconInfoForUserTask(userId, stateEventDataSource);
  }
}
