package org.gallarel.android.sdk.internal.raw;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import org.gallarel.android.sdk.internal.network.RetrofitFactory;

public final class RawModule_Companion_ProvidesRawAPIFactory implements Factory<RawAPI> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RetrofitFactory> retrofitFactoryProvider;

  public RawModule_Companion_ProvidesRawAPIFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
  }

  @Override
  public RawAPI get() {
    // Only the RetrofitFactory is resolved here. The OkHttpClient provider itself is not called on
    // this line but is handed to DoubleCheck.lazy.
    return providesRawAPI(DoubleCheck.lazy(okHttpClientProvider), retrofitFactoryProvider.get());
  }

  public static RawModule_Companion_ProvidesRawAPIFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    return new RawModule_Companion_ProvidesRawAPIFactory(okHttpClientProvider, retrofitFactoryProvider);
  }

  /**
   * This takes a dagger.Lazy of the client, not an OkHttpClient, so direct callers pass a wrapper
   * rather than a built client.
   */
  public static RawAPI providesRawAPI(dagger.Lazy<OkHttpClient> okHttpClient,
      RetrofitFactory retrofitFactory) {
    return Preconditions.checkNotNullFromProvides(RawModule.Companion.providesRawAPI(okHttpClient, retrofitFactory));
  }
}
