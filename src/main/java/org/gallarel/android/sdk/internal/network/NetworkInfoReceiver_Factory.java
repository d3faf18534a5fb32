/*
 * Supplies NetworkInfoReceiver objects for Dagger; it holds no dependencies, so one shared factory
 * from create() serves all callers while each get() makes a new receiver.
 */
package org.gallarel.android.sdk.internal.network;

import dagger.internal.Factory;

public final class NetworkInfoReceiver_Factory implements Factory<NetworkInfoReceiver> {
  @Override
  public NetworkInfoReceiver get() {
    return newInstance();
  }

  public static NetworkInfoReceiver_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static NetworkInfoReceiver newInstance() {
    return new NetworkInfoReceiver();
  }

  private static final class InstanceHolder {
    private static final NetworkInfoReceiver_Factory INSTANCE = new NetworkInfoReceiver_Factory();
  }
}
