/*
 * Supplies RoomCreateEventProcessor objects, which take no dependencies. One factory is shared
 * through a nested holder, but get still builds a new processor on each call.
 */
package org.gallarel.android.sdk.internal.session.room.create;

import dagger.internal.Factory;

public final class RoomCreateEventProcessor_Factory implements Factory<RoomCreateEventProcessor> {
  public static RoomCreateEventProcessor_Factory create() {
    return InstanceHolder.instance();
  }

  public static RoomCreateEventProcessor newInstance() {
    return new RoomCreateEventProcessor();
  }

  @Override
  public RoomCreateEventProcessor get() {
    return newInstance();
  }

  /**
   * The JVM initialises this class once, on the first instance() call, so create always returns
   * the same factory.
   */
  private static final class InstanceHolder {
    private static final RoomCreateEventProcessor_Factory INSTANCE = new RoomCreateEventProcessor_Factory();

    static RoomCreateEventProcessor_Factory instance() {
      return INSTANCE;
    }
  }
}
