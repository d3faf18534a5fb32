/*
 * Supplies ApiInterceptor objects for Dagger; create() returns one shared factory and each get()
 * builds a new interceptor.
 */
package org.gallarel.android.sdk.internal.network;

import dagger.internal.Factory;

public final class ApiInterceptor_Factory implements Factory<ApiInterceptor> {
  @Override
  public ApiInterceptor get() {
    return newInstance();
  }

  public static ApiInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static ApiInterceptor newInstance() {
    return new ApiInterceptor();
  }

  /**
   * Created when create() is first called.
   */
  private static final class InstanceHolder {
    private static final ApiInterceptor_Factory INSTANCE = new ApiInterceptor_Factory();
  }
}
