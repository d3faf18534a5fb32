/*
 * Builds InboundGroupSessionStore objects from three providers: the crypto store, a coroutine
 * scope and the coroutine dispatchers. get resolves them in that order and passes them to
 * newInstance, which calls the constructor. Nothing is cached, so each get yields a new store.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;

public final class InboundGroupSessionStore_Factory implements Factory<InboundGroupSessionStore> {
  private final Provider<IMXCryptoStore> storeProvider;

  private final Provider<CoroutineScope> cryptoCoroutineScopeProvider;

  private final Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  /**
   * Stores the providers without calling them; resolution is deferred until get.
   */
  public InboundGroupSessionStore_Factory(Provider<IMXCryptoStore> storeProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider) {
    this.storeProvider = storeProvider;
    this.cryptoCoroutineScopeProvider = cryptoCoroutineScopeProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
  }

  @Override
  public InboundGroupSessionStore get() {
    return newInstance(storeProvider.get(), cryptoCoroutineScopeProvider.get(), coroutineDispatchersProvider.get());
  }

  public static InboundGroupSessionStore_Factory create(
      Provider<IMXCryptoStore> storeProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider) {
    return new InboundGroupSessionStore_Factory(storeProvider, cryptoCoroutineScopeProvider, coroutineDispatchersProvider);
  }

  /**
   * Direct construction path shared with get; the three parameter types differ, so the order is
   * checked by the compiler.
   */
  public static InboundGroupSessionStore newInstance(IMXCryptoStore store,
      CoroutineScope cryptoCoroutineScope, MatrixCoroutineDispatchers coroutineDispatchers) {
    return new InboundGroupSessionStore(store, cryptoCoroutineScope, coroutineDispatchers);
  }
}
