/*
 * Builds IncomingKeyRequestManager objects from nine injected dependencies, covering the user's
 * credentials, the crypto store, the Olm device, crypto configuration, message encryption,
 * to-device sending, Olm session setup, coroutine dispatchers and a clock. Providers are stored by
 * the constructor or by create, and each get call resolves all nine in declaration order and
 * passes them to newInstance, which calls the manager's constructor. The factory holds no
 * instance, so repeated get calls create separate managers.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.api.auth.data.Credentials;
import org.gallarel.android.sdk.api.crypto.MXCryptoConfig;
import org.gallarel.android.sdk.internal.crypto.actions.EnsureOlmSessionsForDevicesAction;
import org.gallarel.android.sdk.internal.crypto.actions.MessageEncrypter;
import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;
import org.gallarel.android.sdk.internal.crypto.tasks.SendToDeviceTask;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Usable anywhere a Provider<IncomingKeyRequestManager> is needed, because Dagger's Factory
 * extends the javax.inject Provider interface.
 */
public final class IncomingKeyRequestManager_Factory implements Factory<IncomingKeyRequestManager> {
  private final Provider<Credentials> credentialsProvider;

  private final Provider<IMXCryptoStore> cryptoStoreProvider;

  private final Provider<EnsureOlmSessionsForDevicesAction> ensureOlmSessionsForDevicesActionProvider;

  /**
   * The Olm device arrives through a provider; MXOlmDevice_Factory in this package is one such
   * Provider<MXOlmDevice>, and it builds a new device on each get, so sharing one device needs a
   * provider that returns the same object.
   */
  private final Provider<MXOlmDevice> olmDeviceProvider;

  private final Provider<MXCryptoConfig> cryptoConfigProvider;

  private final Provider<MessageEncrypter> messageEncrypterProvider;

  private final Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  private final Provider<SendToDeviceTask> sendToDeviceTaskProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Holds the providers without calling any of them, so building this factory resolves nothing and
   * a null provider fails only later, when get dereferences it.
   */
  public IncomingKeyRequestManager_Factory(
      Provider<Credentials> credentialsProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<EnsureOlmSessionsForDevicesAction> ensureOlmSessionsForDevicesActionProvider,
      Provider<MXOlmDevice> olmDeviceProvider,
      Provider<MXCryptoConfig> cryptoConfigProvider,
      Provider<MessageEncrypter> messageEncrypterProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<SendToDeviceTask> sendToDeviceTaskProvider,
      Provider<Clock> clockProvider) {
    this.credentialsProvider = credentialsProvider;
    this.cryptoStoreProvider = cryptoStoreProvider;
    this.ensureOlmSessionsForDevicesActionProvider = ensureOlmSessionsForDevicesActionProvider;
    this.olmDeviceProvider = olmDeviceProvider;
    this.cryptoConfigProvider = cryptoConfigProvider;
    this.messageEncrypterProvider = messageEncrypterProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.sendToDeviceTaskProvider = sendToDeviceTaskProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public IncomingKeyRequestManager get() {
    return newInstance(credentialsProvider.get(), cryptoStoreProvider.get(), ensureOlmSessionsForDevicesActionProvider.get(), olmDeviceProvider.get(), cryptoConfigProvider.get(), messageEncrypterProvider.get(), coroutineDispatchersProvider.get(), sendToDeviceTaskProvider.get(), clockProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, taking providers in the same order as
   * newInstance takes values.
   */
  public static IncomingKeyRequestManager_Factory create(
      Provider<Credentials> credentialsProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<EnsureOlmSessionsForDevicesAction> ensureOlmSessionsForDevicesActionProvider,
      Provider<MXOlmDevice> olmDeviceProvider,
      Provider<MXCryptoConfig> cryptoConfigProvider,
      Provider<MessageEncrypter> messageEncrypterProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<SendToDeviceTask> sendToDeviceTaskProvider,
      Provider<Clock> clockProvider) {
    return new IncomingKeyRequestManager_Factory(credentialsProvider, cryptoStoreProvider, ensureOlmSessionsForDevicesActionProvider, olmDeviceProvider, cryptoConfigProvider, messageEncrypterProvider, coroutineDispatchersProvider, sendToDeviceTaskProvider, clockProvider);
  }

  /**
   * Constructs directly from resolved values; get delegates here so the provider path and any
   * direct caller share one constructor call.
   */
  public static IncomingKeyRequestManager newInstance(Credentials credentials,
      IMXCryptoStore cryptoStore,
      EnsureOlmSessionsForDevicesAction ensureOlmSessionsForDevicesAction,
      MXOlmDevice olmDevice, MXCryptoConfig cryptoConfig, MessageEncrypter messageEncrypter,
      MatrixCoroutineDispatchers coroutineDispatchers, SendToDeviceTask sendToDeviceTask,
      Clock clock) {
    return new IncomingKeyRequestManager(credentials, cryptoStore, ensureOlmSessionsForDevicesAction, olmDevice, cryptoConfig, messageEncrypter, coroutineDispatchers, sendToDeviceTask, clock);
  }
}
