/*
 * Builds EventDecryptor objects for dependency injection by holding one javax.inject Provider per
 * constructor argument and resolving them only when asked. The static create method wraps nine
 * providers in a factory, and get pulls a value from every provider in a fixed order and hands
 * them all to newInstance, which calls the EventDecryptor constructor. The factory keeps no
 * instance of its own, so each get call builds a fresh EventDecryptor, and any sharing of
 * dependencies between those objects comes only from the providers supplied.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.internal.crypto.actions.EnsureOlmSessionsForDevicesAction;
import org.gallarel.android.sdk.internal.crypto.actions.MessageEncrypter;
import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;
import org.gallarel.android.sdk.internal.crypto.tasks.SendToDeviceTask;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Dagger's Factory is itself a javax.inject Provider, so this object can be passed wherever a
 * Provider<EventDecryptor> is expected, including another factory's constructor.
 */
public final class EventDecryptor_Factory implements Factory<EventDecryptor> {
  private final Provider<CoroutineScope> cryptoCoroutineScopeProvider;

  private final Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  private final Provider<Clock> clockProvider;

  /**
   * The supplied type is RoomDecryptorProvider, so this field is a provider of a provider: calling
   * get on it yields the RoomDecryptorProvider object that newInstance receives under the same
   * name.
   */
  private final Provider<RoomDecryptorProvider> roomDecryptorProvider;

  private final Provider<MessageEncrypter> messageEncrypterProvider;

  private final Provider<SendToDeviceTask> sendToDeviceTaskProvider;

  private final Provider<DeviceListManager> deviceListManagerProvider;

  private final Provider<EnsureOlmSessionsForDevicesAction>
      ensureOlmSessionsForDevicesActionProvider;

  private final Provider<IMXCryptoStore> cryptoStoreProvider;

  /**
   * Only stores the nine providers and calls none of them, so no dependency is resolved while the
   * factory is built; a null provider is accepted here and fails with a NullPointerException only
   * when get reaches it.
   */
  public EventDecryptor_Factory(Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<Clock> clockProvider,
      Provider<RoomDecryptorProvider> roomDecryptorProvider,
      Provider<MessageEncrypter> messageEncrypterProvider,
      Provider<SendToDeviceTask> sendToDeviceTaskProvider,
      Provider<DeviceListManager> deviceListManagerProvider,
      Provider<EnsureOlmSessionsForDevicesAction> ensureOlmSessionsForDevicesActionProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider) {
    this.cryptoCoroutineScopeProvider = cryptoCoroutineScopeProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.clockProvider = clockProvider;
    this.roomDecryptorProvider = roomDecryptorProvider;
    this.messageEncrypterProvider = messageEncrypterProvider;
    this.sendToDeviceTaskProvider = sendToDeviceTaskProvider;
    this.deviceListManagerProvider = deviceListManagerProvider;
    this.ensureOlmSessionsForDevicesActionProvider = ensureOlmSessionsForDevicesActionProvider;
    this.cryptoStoreProvider = cryptoStoreProvider;
  }

  @Override
  public EventDecryptor get() {
    return newInstance(cryptoCoroutineScopeProvider.get(), coroutineDispatchersProvider.get(), clockProvider.get(), roomDecryptorProvider.get(), messageEncrypterProvider.get(), sendToDeviceTaskProvider.get(), deviceListManagerProvider.get(), ensureOlmSessionsForDevicesActionProvider.get(), cryptoStoreProvider.get());
  }

  public static EventDecryptor_Factory create(
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<Clock> clockProvider,
      Provider<RoomDecryptorProvider> roomDecryptorProvider,
      Provider<MessageEncrypter> messageEncrypterProvider,
      Provider<SendToDeviceTask> sendToDeviceTaskProvider,
      Provider<DeviceListManager> deviceListManagerProvider,
      Provider<EnsureOlmSessionsForDevicesAction> ensureOlmSessionsForDevicesActionProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider) {
    return new EventDecryptor_Factory(cryptoCoroutineScopeProvider, coroutineDispatchersProvider, clockProvider, roomDecryptorProvider, messageEncrypterProvider, sendToDeviceTaskProvider, deviceListManagerProvider, ensureOlmSessionsForDevicesActionProvider, cryptoStoreProvider);
  }

  /**
   * Builds from ready values with no providers involved, for callers that already hold the
   * dependencies; get funnels through here, so both paths reach the same constructor with the same
   * argument order.
   */
  public static EventDecryptor newInstance(CoroutineScope cryptoCoroutineScope,
      MatrixCoroutineDispatchers coroutineDispatchers, Clock clock,
      RoomDecryptorProvider roomDecryptorProvider, MessageEncrypter messageEncrypter,
      SendToDeviceTask sendToDeviceTask, DeviceListManager deviceListManager,
      EnsureOlmSessionsForDevicesAction ensureOlmSessionsForDevicesAction,
      IMXCryptoStore cryptoStore) {
    return new EventDecryptor(cryptoCoroutineScope, coroutineDispatchers, clock, roomDecryptorProvider, messageEncrypter, sendToDeviceTask, deviceListManager, ensureOlmSessionsForDevicesAction, cryptoStore);
  }
}
