/*
 * Builds OutgoingKeyRequestManager objects from nine providers: two strings for the session id and
 * the user id, the crypto store, coroutine dispatchers, crypto configuration, the inbound group
 * session store, the to-device send task, the device list manager and a per-session backup query
 * rate limiter. get resolves every provider in declaration order and passes the values to
 * newInstance, which calls the constructor. Nothing is cached, so each get creates a new manager.
 * The two String inputs share a type, so their position is the only thing that keeps them apart.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.api.crypto.MXCryptoConfig;
import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;
import org.gallarel.android.sdk.internal.crypto.tasks.SendToDeviceTask;

public final class OutgoingKeyRequestManager_Factory implements Factory<OutgoingKeyRequestManager> {
  /**
   * Both this and the next provider have type Provider<String>; the session id must always be the
   * first String argument, since swapping it with the user id still compiles.
   */
  private final Provider<String> sessionIdProvider;

  /**
   * Supplies the user id, which newInstance takes as its second argument.
   */
  private final Provider<String> myUserIdProvider;

  private final Provider<IMXCryptoStore> cryptoStoreProvider;

  private final Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  private final Provider<MXCryptoConfig> cryptoConfigProvider;

  /**
   * InboundGroupSessionStore_Factory in this package can fill this provider; it builds a new store
   * on every get, so a manager shares a store with other objects only if the supplied provider
   * returns the same one.
   */
  private final Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider;

  private final Provider<SendToDeviceTask> sendToDeviceTaskProvider;

  private final Provider<DeviceListManager> deviceListManagerProvider;

  private final Provider<PerSessionBackupQueryRateLimiter> perSessionBackupQueryRateLimiterProvider;

  /**
   * Stores the providers without resolving them; a null provider is not rejected here and only
   * fails with a NullPointerException once get calls it.
   */
  public OutgoingKeyRequestManager_Factory(Provider<String> sessionIdProvider,
      Provider<String> myUserIdProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<MXCryptoConfig> cryptoConfigProvider,
      Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider,
      Provider<SendToDeviceTask> sendToDeviceTaskProvider,
      Provider<DeviceListManager> deviceListManagerProvider,
      Provider<PerSessionBackupQueryRateLimiter> perSessionBackupQueryRateLimiterProvider) {
    this.sessionIdProvider = sessionIdProvider;
    this.myUserIdProvider = myUserIdProvider;
    this.cryptoStoreProvider = cryptoStoreProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.cryptoConfigProvider = cryptoConfigProvider;
    this.inboundGroupSessionStoreProvider = inboundGroupSessionStoreProvider;
    this.sendToDeviceTaskProvider = sendToDeviceTaskProvider;
    this.deviceListManagerProvider = deviceListManagerProvider;
    this.perSessionBackupQueryRateLimiterProvider = perSessionBackupQueryRateLimiterProvider;
  }

  @Override
  public OutgoingKeyRequestManager get() {
    return newInstance(sessionIdProvider.get(), myUserIdProvider.get(), cryptoStoreProvider.get(), coroutineDispatchersProvider.get(), cryptoConfigProvider.get(), inboundGroupSessionStoreProvider.get(), sendToDeviceTaskProvider.get(), deviceListManagerProvider.get(), perSessionBackupQueryRateLimiterProvider.get());
  }

  /**
   * Static counterpart of the constructor with the same parameter order, including
   * sessionIdProvider before myUserIdProvider.
   */
  public static OutgoingKeyRequestManager_Factory create(
      Provider<String> sessionIdProvider,
      Provider<String> myUserIdProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<MXCryptoConfig> cryptoConfigProvider,
      Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider,
      Provider<SendToDeviceTask> sendToDeviceTaskProvider,
      Provider<DeviceListManager> deviceListManagerProvider,
      Provider<PerSessionBackupQueryRateLimiter> perSessionBackupQueryRateLimiterProvider) {
    return new OutgoingKeyRequestManager_Factory(sessionIdProvider, myUserIdProvider, cryptoStoreProvider, coroutineDispatchersProvider, cryptoConfigProvider, inboundGroupSessionStoreProvider, sendToDeviceTaskProvider, deviceListManagerProvider, perSessionBackupQueryRateLimiterProvider);
  }

  /**
   * Builds directly from resolved values; get routes through here, so any change to the parameter
   * order must be made in both places, especially for the two String arguments.
   */
  public static OutgoingKeyRequestManager newInstance(String sessionId, String myUserId,
      IMXCryptoStore cryptoStore, MatrixCoroutineDispatchers coroutineDispatchers,
      MXCryptoConfig cryptoConfig, InboundGroupSessionStore inboundGroupSessionStore,
      SendToDeviceTask sendToDeviceTask, DeviceListManager deviceListManager,
      PerSessionBackupQueryRateLimiter perSessionBackupQueryRateLimiter) {
    return new OutgoingKeyRequestManager(sessionId, myUserId, cryptoStore, coroutineDispatchers, cryptoConfig, inboundGroupSessionStore, sendToDeviceTask, deviceListManager, perSessionBackupQueryRateLimiter);
  }
}
