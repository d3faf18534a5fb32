/*
 * Supplies RoomDataSource to Dagger from a provider of the Monarchy database wrapper. Each get()
 * asks the provider for a Monarchy and builds a RoomDataSource around it through newInstance.
 */
package org.gallarel.android.sdk.internal.session.room;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RoomDataSource_Factory implements Factory<RoomDataSource> {
  private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

  public RoomDataSource_Factory(Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public RoomDataSource get() {
    // A new RoomDataSource is constructed on every call, because this factory keeps no instance of
    // its own.
    return newInstance(monarchyProvider.get());
  }

  public static RoomDataSource_Factory create(Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
    return new RoomDataSource_Factory(monarchyProvider);
  }

  public static RoomDataSource newInstance(com.zhuinden.monarchy.Monarchy monarchy) {
    return new RoomDataSource(monarchy);
  }
}
