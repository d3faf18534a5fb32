/*
 * Assembles the OkHttpClient for Dagger from the MatrixConfiguration and six interceptors: Stetho,
 * timeout, user agent, HTTP logging, curl logging and API. Each dependency sits behind its own
 * Provider. get() resolves all seven in parameter order and hands them to
 * NetworkModule.providesOkHttpClient, which returns the client. The factory keeps only the
 * providers, so whether the interceptors are shared or rebuilt on each call depends on how those
 * providers were bound. A null client is rejected with NullPointerException.
 */
package org.gallarel.android.sdk.internal.di;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import org.gallarel.android.sdk.api.MatrixConfiguration;
import org.gallarel.android.sdk.internal.network.ApiInterceptor;
import org.gallarel.android.sdk.internal.network.TimeOutInterceptor;
import org.gallarel.android.sdk.internal.network.UserAgentInterceptor;
import org.gallarel.android.sdk.internal.network.interceptors.CurlLoggingInterceptor;

public final class NetworkModule_ProvidesOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * The factory holds providers rather than instances, so nothing is resolved until get() runs,
   * and each get() asks every provider again.
   */
  private final Provider<MatrixConfiguration> matrixConfigurationProvider;

  private final Provider<StethoInterceptor> stethoInterceptorProvider;

  private final Provider<TimeOutInterceptor> timeoutInterceptorProvider;

  private final Provider<UserAgentInterceptor> userAgentInterceptorProvider;

  private final Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider;

  private final Provider<CurlLoggingInterceptor> curlLoggingInterceptorProvider;

  private final Provider<ApiInterceptor> apiInterceptorProvider;

  /**
   * Stores the seven providers without calling them, so the graph can wire this factory before any
   * dependency exists.
   */
  public NetworkModule_ProvidesOkHttpClientFactory(Provider<MatrixConfiguration> matrixConfigurationProvider, Provider<StethoInterceptor> stethoInterceptorProvider, Provider<TimeOutInterceptor> timeoutInterceptorProvider, Provider<UserAgentInterceptor> userAgentInterceptorProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<CurlLoggingInterceptor> curlLoggingInterceptorProvider, Provider<ApiInterceptor> apiInterceptorProvider) {
    this.matrixConfigurationProvider = matrixConfigurationProvider;
    this.stethoInterceptorProvider = stethoInterceptorProvider;
    this.timeoutInterceptorProvider = timeoutInterceptorProvider;
    this.userAgentInterceptorProvider = userAgentInterceptorProvider;
    this.httpLoggingInterceptorProvider = httpLoggingInterceptorProvider;
    this.curlLoggingInterceptorProvider = curlLoggingInterceptorProvider;
    this.apiInterceptorProvider = apiInterceptorProvider;
  }

  /**
   * This static entry point is equivalent to the constructor, so callers need not use new.
   */
  public static NetworkModule_ProvidesOkHttpClientFactory create(Provider<MatrixConfiguration> matrixConfigurationProvider, Provider<StethoInterceptor> stethoInterceptorProvider, Provider<TimeOutInterceptor> timeoutInterceptorProvider, Provider<UserAgentInterceptor> userAgentInterceptorProvider, Provider<HttpLoggingInterceptor> httpLoggingInterceptorProvider, Provider<CurlLoggingInterceptor> curlLoggingInterceptorProvider, Provider<ApiInterceptor> apiInterceptorProvider) {
    return new NetworkModule_ProvidesOkHttpClientFactory(matrixConfigurationProvider, stethoInterceptorProvider, timeoutInterceptorProvider, userAgentInterceptorProvider, httpLoggingInterceptorProvider, curlLoggingInterceptorProvider, apiInterceptorProvider);
  }

  /**
   * This is the direct path for callers that already hold every dependency. It bypasses the
   * providers and passes the arguments through unchanged.
   */
  public static OkHttpClient providesOkHttpClient(MatrixConfiguration matrixConfiguration,
      StethoInterceptor stethoInterceptor, TimeOutInterceptor timeoutInterceptor,
      UserAgentInterceptor userAgentInterceptor, HttpLoggingInterceptor httpLoggingInterceptor,
      CurlLoggingInterceptor curlLoggingInterceptor, ApiInterceptor apiInterceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.providesOkHttpClient(matrixConfiguration, stethoInterceptor, timeoutInterceptor, userAgentInterceptor, httpLoggingInterceptor, curlLoggingInterceptor, apiInterceptor));
  }

  @Override
  public OkHttpClient get() {
    // The providers are evaluated left to right, configuration first and API interceptor last, so
    // a provider that throws stops the remaining ones from being asked.
    return providesOkHttpClient(matrixConfigurationProvider.get(), stethoInterceptorProvider.get(), timeoutInterceptorProvider.get(), userAgentInterceptorProvider.get(), httpLoggingInterceptorProvider.get(), curlLoggingInterceptorProvider.get(), apiInterceptorProvider.get());
  }
}
