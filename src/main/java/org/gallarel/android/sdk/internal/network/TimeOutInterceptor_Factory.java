/*
 * Supplies TimeOutInterceptor objects for Dagger with no dependencies; create() returns one shared
 * factory, and each get() builds a new interceptor.
 */
package org.gallarel.android.sdk.internal.network;

import dagger.internal.Factory;

public final class TimeOutInterceptor_Factory implements Factory<TimeOutInterceptor> {
  @Override
  public TimeOutInterceptor get() {
    return newInstance();
  }

  public static TimeOutInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static TimeOutInterceptor newInstance() {
    return new TimeOutInterceptor();
  }

  /**
   * Created when create() is first called.
   */
  private static final class InstanceHolder {
    private static final TimeOutInterceptor_Factory INSTANCE = new TimeOutInterceptor_Factory();
  }
}
