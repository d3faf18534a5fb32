/*
 * Dagger factory that builds a SessionManager from a MatrixComponent and a SessionParamsStore,
 * each taken from its own Provider. create() wraps the two providers once. get() resolves both
 * providers on every call and passes the results to newInstance(). newInstance() is also the entry
 * point for building a SessionManager from values that are already resolved.
 */
package org.gallarel.android.sdk.internal;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.auth.SessionParamsStore;
import org.gallarel.android.sdk.internal.di.MatrixComponent;

public final class SessionManager_Factory implements Factory<SessionManager> {
  private final Provider<MatrixComponent> matrixComponentProvider;

  private final Provider<SessionParamsStore> sessionParamsStoreProvider;

  public SessionManager_Factory(Provider<MatrixComponent> matrixComponentProvider,
      Provider<SessionParamsStore> sessionParamsStoreProvider) {
    this.matrixComponentProvider = matrixComponentProvider;
    this.sessionParamsStoreProvider = sessionParamsStoreProvider;
  }

  @Override
  public SessionManager get() {
    // Both providers are queried again on each call, so whether the resulting objects are shared
    // depends on how they are bound, not on this factory.
    return newInstance(matrixComponentProvider.get(), sessionParamsStoreProvider.get());
  }

  public static SessionManager_Factory create(Provider<MatrixComponent> matrixComponentProvider,
      Provider<SessionParamsStore> sessionParamsStoreProvider) {
    return new SessionManager_Factory(matrixComponentProvider, sessionParamsStoreProvider);
  }

  public static SessionManager newInstance(MatrixComponent matrixComponent,
      SessionParamsStore sessionParamsStore) {
    return new SessionManager(matrixComponent, sessionParamsStore);
  }
}
