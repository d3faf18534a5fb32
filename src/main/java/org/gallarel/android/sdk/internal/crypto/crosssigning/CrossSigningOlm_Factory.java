package org.gallarel.android.sdk.internal.crypto.crosssigning;

import provider.ViewModelProviderEntry;

import factory.Factory;

import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;

/**
 * Builds CrossSigningOlm from a crypto store. Only the provider is kept, so each get() fetches the
 * store again and constructs a new instance.
 */
public final class CrossSigningOlm_Factory implements Factory<CrossSigningOlm> {
  private final ViewModelProviderEntry<IMXCryptoStore> cryptoStoreProvider;

  public CrossSigningOlm_Factory(ViewModelProviderEntry<IMXCryptoStore> cryptoStoreProvider) {
    this.cryptoStoreProvider = cryptoStoreProvider;
  }

  @Override
  public CrossSigningOlm get() {
    return newInstance(cryptoStoreProvider.get());
  }

  public static CrossSigningOlm_Factory create(
      ViewModelProviderEntry<IMXCryptoStore> cryptoStoreProvider) {
    return new CrossSigningOlm_Factory(cryptoStoreProvider);
  }

  public static CrossSigningOlm newInstance(IMXCryptoStore cryptoStore) {
    return new CrossSigningOlm(cryptoStore);
  }
}
