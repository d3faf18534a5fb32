/*
 * Builds OlmSessionStore objects around the crypto store: get resolves the single provider and
 * newInstance wraps the result, giving a new store on each call.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;

public final class OlmSessionStore_Factory implements Factory<OlmSessionStore> {
  private final Provider<IMXCryptoStore> storeProvider;

  public OlmSessionStore_Factory(Provider<IMXCryptoStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public OlmSessionStore get() {
    return newInstance(storeProvider.get());
  }

  public static OlmSessionStore_Factory create(
      Provider<IMXCryptoStore> storeProvider) {
    return new OlmSessionStore_Factory(storeProvider);
  }

  public static OlmSessionStore newInstance(IMXCryptoStore store) {
    return new OlmSessionStore(store);
  }
}
