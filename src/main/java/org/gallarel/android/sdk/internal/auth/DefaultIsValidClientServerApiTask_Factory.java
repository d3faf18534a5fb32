/*
 * Dagger factory that builds a DefaultIsValidClientServerApiTask from an OkHttpClient and a
 * RetrofitFactory. The client is handed over as a Lazy wrapped around its provider. The
 * RetrofitFactory is resolved immediately on each get().
 */
package org.gallarel.android.sdk.internal.auth;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import org.gallarel.android.sdk.internal.network.RetrofitFactory;

import dagger.Lazy;

public final class DefaultIsValidClientServerApiTask_Factory implements Factory<DefaultIsValidClientServerApiTask> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RetrofitFactory> retrofitFactoryProvider;

  public DefaultIsValidClientServerApiTask_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
  }

  @Override
  public DefaultIsValidClientServerApiTask get() {
    // DoubleCheck.lazy holds off calling the provider until the task first reads the client, then
    // keeps that value. Constructing the task therefore does not build an HTTP client.
    return newInstance(DoubleCheck.lazy(okHttpClientProvider), retrofitFactoryProvider.get());
  }

  public static DefaultIsValidClientServerApiTask_Factory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<RetrofitFactory> retrofitFactoryProvider) {
    return new DefaultIsValidClientServerApiTask_Factory(okHttpClientProvider, retrofitFactoryProvider);
  }

  public static DefaultIsValidClientServerApiTask newInstance(Lazy<OkHttpClient> okHttpClient,
      RetrofitFactory retrofitFactory) {
    return new DefaultIsValidClientServerApiTask(okHttpClient, retrofitFactory);
  }
}
