package org.gallarel.android.sdk.internal.raw;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

import org.gallarel.android.sdk.internal.network.RetrofitFactory;

public final class RawModule_ProvidesRawAPIFactory implements Factory<RawAPI> {
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RetrofitFactory> retrofitFactoryProvider;

  public RawModule_ProvidesRawAPIFactory(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
  }

  @Override
  public RawAPI get() {
    // The RetrofitFactory is resolved now. The OkHttpClient provider is not called here but passed
    // to DoubleCheck.lazy.
    return providesRawAPI(DoubleCheck.lazy(okHttpClientProvider), retrofitFactoryProvider.get());
  }

  public static RawModule_ProvidesRawAPIFactory create(
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<RetrofitFactory> retrofitFactoryProvider) {
    return new RawModule_ProvidesRawAPIFactory(okHttpClientProvider, retrofitFactoryProvider);
  }

  /**
   * The client arrives as a dagger.Lazy rather than an OkHttpClient. The call goes to RawModule, not
   * its companion.
   */
  public static RawAPI providesRawAPI(dagger.Lazy<OkHttpClient> okHttpClient,
      RetrofitFactory retrofitFactory) {
    return Preconditions.checkNotNullFromProvides(RawModule.providesRawAPI(okHttpClient, retrofitFactory));
  }
}
