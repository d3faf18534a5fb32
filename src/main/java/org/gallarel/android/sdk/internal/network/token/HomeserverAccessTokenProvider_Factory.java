package org.gallarel.android.sdk.internal.network.token;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.auth.SessionParamsStore;

public final class HomeserverAccessTokenProvider_Factory implements d_2<HomeserverAccessTokenProvider> {
  private final a_2<String> sessionIdProvider;

  private final a_2<SessionParamsStore> sessionParamsStoreProvider;

  /**
   * The providers are only stored here. Nothing is resolved until get() runs.
   */
  public HomeserverAccessTokenProvider_Factory(a_2<String> sessionIdProvider,
      a_2<SessionParamsStore> sessionParamsStoreProvider) {
    this.sessionIdProvider = sessionIdProvider;
    this.sessionParamsStoreProvider = sessionParamsStoreProvider;
  }

  @Override
  public HomeserverAccessTokenProvider get() {
    // Both providers are queried on every call, so each token provider gets whatever they return
    // at that moment. The argument order must match the constructor's (sessionId, then store).
    return newInstance(sessionIdProvider.get(), sessionParamsStoreProvider.get());
  }

  public static HomeserverAccessTokenProvider_Factory create(a_2<String> sessionIdProvider,
      a_2<SessionParamsStore> sessionParamsStoreProvider) {
    return new HomeserverAccessTokenProvider_Factory(sessionIdProvider, sessionParamsStoreProvider);
  }

  public static HomeserverAccessTokenProvider newInstance(String sessionId,
      SessionParamsStore sessionParamsStore) {
    return new HomeserverAccessTokenProvider(sessionId, sessionParamsStore);
  }
}
