package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import jd.c_2;
import jd.d_2;
import jd.g_2;

import okhttp3.OkHttpClient;

import org.gallarel.android.sdk.internal.network.RetrofitFactory;

public final class RawModule_Companion_ProvidesRawAPIFactory implements d_2<RawAPI> {
  private final a_2<OkHttpClient> okHttpClientProvider;

  private final a_2<RetrofitFactory> retrofitFactoryProvider;

  public RawModule_Companion_ProvidesRawAPIFactory(
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<RetrofitFactory> retrofitFactoryProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
  }

  @Override
  public RawAPI get() {
    // Only the RetrofitFactory is resolved here. The OkHttpClient provider itself is not called on
    // this line but is handed to c_2.b.
    return providesRawAPI(c_2.b(okHttpClientProvider), retrofitFactoryProvider.get());
  }

  public static RawModule_Companion_ProvidesRawAPIFactory create(
      a_2<OkHttpClient> okHttpClientProvider,
      a_2<RetrofitFactory> retrofitFactoryProvider) {
    return new RawModule_Companion_ProvidesRawAPIFactory(okHttpClientProvider, retrofitFactoryProvider);
  }

  /**
   * This takes an xc.a_2 of the client, not an OkHttpClient, so direct callers pass a wrapper
   * rather than a built client.
   */
  public static RawAPI providesRawAPI(xc.a_2<OkHttpClient> okHttpClient,
      RetrofitFactory retrofitFactory) {
    return g_2.e(RawModule.Companion.providesRawAPI(okHttpClient, retrofitFactory));
  }
}
