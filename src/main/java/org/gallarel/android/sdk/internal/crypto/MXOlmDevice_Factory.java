/*
 * Builds MXOlmDevice objects from the crypto store, the two session stores and a clock, each
 * supplied by a provider. get resolves the four providers in order and passes the values to
 * newInstance, which calls the MXOlmDevice constructor. No instance is kept, so every get creates
 * a new device.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class MXOlmDevice_Factory implements Factory<MXOlmDevice> {
  private final Provider<IMXCryptoStore> storeProvider;

  /**
   * OlmSessionStore_Factory and InboundGroupSessionStore_Factory in this package can fill this
   * provider and the next, since each is a Provider of its store type.
   */
  private final Provider<OlmSessionStore> olmSessionStoreProvider;

  private final Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider;

  private final Provider<Clock> clockProvider;

  public MXOlmDevice_Factory(Provider<IMXCryptoStore> storeProvider,
      Provider<OlmSessionStore> olmSessionStoreProvider,
      Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider,
      Provider<Clock> clockProvider) {
    this.storeProvider = storeProvider;
    this.olmSessionStoreProvider = olmSessionStoreProvider;
    this.inboundGroupSessionStoreProvider = inboundGroupSessionStoreProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public MXOlmDevice get() {
    return newInstance(storeProvider.get(), olmSessionStoreProvider.get(), inboundGroupSessionStoreProvider.get(), clockProvider.get());
  }

  public static MXOlmDevice_Factory create(Provider<IMXCryptoStore> storeProvider,
      Provider<OlmSessionStore> olmSessionStoreProvider,
      Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider,
      Provider<Clock> clockProvider) {
    return new MXOlmDevice_Factory(storeProvider, olmSessionStoreProvider, inboundGroupSessionStoreProvider, clockProvider);
  }

  /**
   * All four parameter types differ, so the compiler rejects a misordered call.
   */
  public static MXOlmDevice newInstance(IMXCryptoStore store, OlmSessionStore olmSessionStore,
      InboundGroupSessionStore inboundGroupSessionStore, Clock clock) {
    return new MXOlmDevice(store, olmSessionStore, inboundGroupSessionStore, clock);
  }
}
