/*
 * Dagger factory that assembles a DefaultAuthenticationService from nine dependencies: an HTTP
 * client, a Retrofit factory, two session stores, a session manager, a session creator, and the
 * well-known, direct-login and QR-login tasks. create() captures one Provider per dependency.
 * get() resolves them and hands the values to newInstance(), which calls the service constructor
 * with the arguments in the same order. Only the OkHttpClient is passed as a Lazy, so the client
 * is not obtained from its provider until the service first asks for it.
 */
package org.gallarel.android.sdk.internal.auth;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import okhttp3.OkHttpClient;

import org.gallarel.android.sdk.internal.SessionManager;
import org.gallarel.android.sdk.internal.auth.login.DirectLoginTask;
import org.gallarel.android.sdk.internal.auth.login.QrLoginTokenTask;
import org.gallarel.android.sdk.internal.network.RetrofitFactory;
import org.gallarel.android.sdk.internal.wellknown.GetWellknownTask;

import dagger.Lazy;

public final class DefaultAuthenticationService_Factory implements Factory<DefaultAuthenticationService> {
  /**
   * get() wraps this provider in a Lazy instead of resolving it right away, so creating the
   * service does not by itself obtain the HTTP client.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  private final Provider<RetrofitFactory> retrofitFactoryProvider;

  private final Provider<SessionParamsStore> sessionParamsStoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<SessionCreator> sessionCreatorProvider;

  private final Provider<PendingSessionStore> pendingSessionStoreProvider;

  private final Provider<GetWellknownTask> getWellknownTaskProvider;

  private final Provider<DirectLoginTask> directLoginTaskProvider;

  private final Provider<QrLoginTokenTask> qrLoginTokenTaskProvider;

  public DefaultAuthenticationService_Factory(Provider<OkHttpClient> okHttpClientProvider,
      Provider<RetrofitFactory> retrofitFactoryProvider,
      Provider<SessionParamsStore> sessionParamsStoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SessionCreator> sessionCreatorProvider,
      Provider<PendingSessionStore> pendingSessionStoreProvider,
      Provider<GetWellknownTask> getWellknownTaskProvider,
      Provider<DirectLoginTask> directLoginTaskProvider,
      Provider<QrLoginTokenTask> qrLoginTokenTaskProvider) {
    this.okHttpClientProvider = okHttpClientProvider;
    this.retrofitFactoryProvider = retrofitFactoryProvider;
    this.sessionParamsStoreProvider = sessionParamsStoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.sessionCreatorProvider = sessionCreatorProvider;
    this.pendingSessionStoreProvider = pendingSessionStoreProvider;
    this.getWellknownTaskProvider = getWellknownTaskProvider;
    this.directLoginTaskProvider = directLoginTaskProvider;
    this.qrLoginTokenTaskProvider = qrLoginTokenTaskProvider;
  }

  @Override
  public DefaultAuthenticationService get() {
    // DoubleCheck.lazy returns a Lazy that calls okHttpClientProvider at most once, on its first
    // get(), and then returns the cached client. The other eight providers are resolved
    // immediately, in constructor order. Each call creates a fresh Lazy, so every service has its
    // own cache, although the underlying provider may still return a shared client.
    return newInstance(DoubleCheck.lazy(okHttpClientProvider), retrofitFactoryProvider.get(), sessionParamsStoreProvider.get(), sessionManagerProvider.get(), sessionCreatorProvider.get(), pendingSessionStoreProvider.get(), getWellknownTaskProvider.get(), directLoginTaskProvider.get(), qrLoginTokenTaskProvider.get());
  }

  public static DefaultAuthenticationService_Factory create(
      Provider<OkHttpClient> okHttpClientProvider, Provider<RetrofitFactory> retrofitFactoryProvider,
      Provider<SessionParamsStore> sessionParamsStoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<SessionCreator> sessionCreatorProvider,
      Provider<PendingSessionStore> pendingSessionStoreProvider,
      Provider<GetWellknownTask> getWellknownTaskProvider,
      Provider<DirectLoginTask> directLoginTaskProvider,
      Provider<QrLoginTokenTask> qrLoginTokenTaskProvider) {
    return new DefaultAuthenticationService_Factory(okHttpClientProvider, retrofitFactoryProvider, sessionParamsStoreProvider, sessionManagerProvider, sessionCreatorProvider, pendingSessionStoreProvider, getWellknownTaskProvider, directLoginTaskProvider, qrLoginTokenTaskProvider);
  }

  /**
   * Takes the client as a Lazy, so a caller building the service directly must supply one, for
   * example DoubleCheck.lazy wrapped around a provider.
   */
  public static DefaultAuthenticationService newInstance(Lazy<OkHttpClient> okHttpClient,
      RetrofitFactory retrofitFactory, SessionParamsStore sessionParamsStore,
      SessionManager sessionManager, SessionCreator sessionCreator,
      PendingSessionStore pendingSessionStore, GetWellknownTask getWellknownTask,
      DirectLoginTask directLoginTask, QrLoginTokenTask qrLoginTokenTask) {
    return new DefaultAuthenticationService(okHttpClient, retrofitFactory, sessionParamsStore, sessionManager, sessionCreator, pendingSessionStore, getWellknownTask, directLoginTask, qrLoginTokenTask);
  }
}
