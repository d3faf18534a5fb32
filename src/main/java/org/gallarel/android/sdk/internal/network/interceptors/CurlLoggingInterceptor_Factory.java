/*
 * Supplies CurlLoggingInterceptor objects through the Factory interface; get builds a new
 * interceptor on every call, while create hands out one shared factory kept in a nested holder
 * class.
 */
package org.gallarel.android.sdk.internal.network.interceptors;

import dagger.internal.Factory;

public final class CurlLoggingInterceptor_Factory implements Factory<CurlLoggingInterceptor> {
  @Override
  public CurlLoggingInterceptor get() {
    return newInstance();
  }

  public static CurlLoggingInterceptor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CurlLoggingInterceptor newInstance() {
    return new CurlLoggingInterceptor();
  }

  /**
   * The holder class is initialized only when create first reads INSTANCE, so that single factory
   * is built lazily.
   */
  private static final class InstanceHolder {
    private static final CurlLoggingInterceptor_Factory INSTANCE = new CurlLoggingInterceptor_Factory();
  }
}
