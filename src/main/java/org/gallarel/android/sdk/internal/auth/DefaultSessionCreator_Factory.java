/*
 * Dagger factory that builds a DefaultSessionCreator from a SessionParamsStore, a SessionManager,
 * a PendingSessionStore and a SessionParamsCreator. Each dependency comes from its own Provider,
 * stored when the factory is constructed. get() resolves all four together and passes them to
 * newInstance(), which calls the constructor with the arguments in the same order.
 */
package org.gallarel.android.sdk.internal.auth;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.SessionManager;

public final class DefaultSessionCreator_Factory implements Factory<DefaultSessionCreator> {
  private final Provider<SessionParamsStore> sessionParamsStoreProvider;

  private final Provider<SessionManager> sessionManagerProvider;

  private final Provider<PendingSessionStore> pendingSessionStoreProvider;

  private final Provider<SessionParamsCreator> sessionParamsCreatorProvider;

  public DefaultSessionCreator_Factory(Provider<SessionParamsStore> sessionParamsStoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PendingSessionStore> pendingSessionStoreProvider,
      Provider<SessionParamsCreator> sessionParamsCreatorProvider) {
    this.sessionParamsStoreProvider = sessionParamsStoreProvider;
    this.sessionManagerProvider = sessionManagerProvider;
    this.pendingSessionStoreProvider = pendingSessionStoreProvider;
    this.sessionParamsCreatorProvider = sessionParamsCreatorProvider;
  }

  @Override
  public DefaultSessionCreator get() {
    // All four providers are resolved eagerly, in constructor order, on each call. A failure while
    // building any dependency therefore shows up here rather than later inside the creator.
    return newInstance(sessionParamsStoreProvider.get(), sessionManagerProvider.get(), pendingSessionStoreProvider.get(), sessionParamsCreatorProvider.get());
  }

  public static DefaultSessionCreator_Factory create(
      Provider<SessionParamsStore> sessionParamsStoreProvider,
      Provider<SessionManager> sessionManagerProvider,
      Provider<PendingSessionStore> pendingSessionStoreProvider,
      Provider<SessionParamsCreator> sessionParamsCreatorProvider) {
    return new DefaultSessionCreator_Factory(sessionParamsStoreProvider, sessionManagerProvider, pendingSessionStoreProvider, sessionParamsCreatorProvider);
  }

  /**
   * Lets callers build the creator from objects that are already resolved; the argument order must
   * match the constructor's.
   */
  public static DefaultSessionCreator newInstance(SessionParamsStore sessionParamsStore,
      SessionManager sessionManager, PendingSessionStore pendingSessionStore,
      SessionParamsCreator sessionParamsCreator) {
    return new DefaultSessionCreator(sessionParamsStore, sessionManager, pendingSessionStore, sessionParamsCreator);
  }
}
