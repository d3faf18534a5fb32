/*
 * Supplies the StethoInterceptor that the OkHttpClient factory takes as one of its inputs. It
 * calls NetworkModule.providesStethoInterceptor and throws on a null result.
 */
package org.gallarel.android.sdk.internal.di;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvidesStethoInterceptorFactory implements Factory<StethoInterceptor> {
  public static NetworkModule_ProvidesStethoInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * This static form lets code obtain the interceptor without going through the factory object.
   */
  public static StethoInterceptor providesStethoInterceptor() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.providesStethoInterceptor());
  }

  @Override
  public StethoInterceptor get() {
    return providesStethoInterceptor();
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvidesStethoInterceptorFactory INSTANCE = new NetworkModule_ProvidesStethoInterceptorFactory();
  }
}
