/*
 * Builds CrossSigningOlm objects for Dagger: get() asks the held provider for an IMXCryptoStore
 * and hands it to newInstance, which calls the constructor.
 */
package org.gallarel.android.sdk.internal.crypto.crosssigning;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;

public final class CrossSigningOlm_Factory implements Factory<CrossSigningOlm> {
  private final Provider<IMXCryptoStore> cryptoStoreProvider;

  public CrossSigningOlm_Factory(Provider<IMXCryptoStore> cryptoStoreProvider) {
    this.cryptoStoreProvider = cryptoStoreProvider;
  }

  @Override
  public CrossSigningOlm get() {
    // The provider is read on every call, so whether callers share one store depends on how that
    // provider is bound, not on this factory.
    return newInstance(cryptoStoreProvider.get());
  }

  public static CrossSigningOlm_Factory create(
      Provider<IMXCryptoStore> cryptoStoreProvider) {
    return new CrossSigningOlm_Factory(cryptoStoreProvider);
  }

  public static CrossSigningOlm newInstance(IMXCryptoStore cryptoStore) {
    return new CrossSigningOlm(cryptoStore);
  }
}
