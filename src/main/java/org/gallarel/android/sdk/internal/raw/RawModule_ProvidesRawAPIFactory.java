package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import jd.c_2;
import jd.d_2;
import jd.g_2;

import okhttp3.OkHttpClient;

import org.gallarel.android.sdk.internal.network.RetrofitFactory;

public final class RawModule_ProvidesRawAPIFactory implements d_2<RawAPI> {
  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<RetrofitFactory> retrofitFactoryProvider;

  public RawModule_ProvidesRawAPIFactory(
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<RetrofitFactory> retrofitFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
  }

  @Override
  public RawAPI get() {
    // The RetrofitFactory is resolved now. The OkHttpClient provider is not called here but passed
    // to c_2.b.
    return providesRawAPI(c_2.b(okHttpClientProvider), retrofitFactoryProvider.get());
  }

  public static RawModule_ProvidesRawAPIFactory create(
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<RetrofitFactory> retrofitFactoryProvider) {
    return new RawModule_ProvidesRawAPIFactory(okHttpClientProvider, retrofitFactoryProvider);
  }

  /**
   * The client arrives as an xc.a_2 rather than an OkHttpClient. The call goes to RawModule, not
   * its companion.
   */
  public static RawAPI providesRawAPI(xc.a_2<OkHttpClient> okHttpClient,
      RetrofitFactory retrofitFactory) {
    return g_2.e(RawModule.providesRawAPI(okHttpClient, retrofitFactory));
  }
}
