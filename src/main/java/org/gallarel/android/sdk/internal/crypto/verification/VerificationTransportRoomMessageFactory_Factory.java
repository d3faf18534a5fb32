package org.gallarel.android.sdk.internal.crypto.verification;

import provider.ViewModelProviderEntry;

import internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import org.gallarel.android.sdk.internal.crypto.tasks.SendVerificationMessageTask;
import org.gallarel.android.sdk.internal.session.room.send.LocalEchoEventFactory;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Creates a new VerificationTransportRoomMessageFactory on every get(), resolving all six
 * providers each time. No value is kept between calls.
 */
public final class VerificationTransportRoomMessageFactory_Factory implements Factory<VerificationTransportRoomMessageFactory> {
  private final ViewModelProviderEntry<SendVerificationMessageTask> sendVerificationMessageTaskProvider;

  private final ViewModelProviderEntry<String> userIdProvider;

  private final ViewModelProviderEntry<String> deviceIdProvider;

  private final ViewModelProviderEntry<LocalEchoEventFactory> localEchoEventFactoryProvider;

  private final ViewModelProviderEntry<CoroutineScope> cryptoCoroutineScopeProvider;

  private final ViewModelProviderEntry<Clock> clockProvider;

  /**
   * Stores the providers only; no provider is called until get().
   */
  public VerificationTransportRoomMessageFactory_Factory(
      ViewModelProviderEntry<SendVerificationMessageTask> sendVerificationMessageTaskProvider,
      ViewModelProviderEntry<String> userIdProvider,
      ViewModelProviderEntry<String> deviceIdProvider,
      ViewModelProviderEntry<LocalEchoEventFactory> localEchoEventFactoryProvider,
      ViewModelProviderEntry<CoroutineScope> cryptoCoroutineScopeProvider,
      ViewModelProviderEntry<Clock> clockProvider) {
    this.sendVerificationMessageTaskProvider = sendVerificationMessageTaskProvider;
    this.userIdProvider = userIdProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.localEchoEventFactoryProvider = localEchoEventFactoryProvider;
    this.cryptoCoroutineScopeProvider = cryptoCoroutineScopeProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public VerificationTransportRoomMessageFactory get() {
    // userIdProvider and deviceIdProvider share the String type. Their order here, in the
    // constructor and in newInstance() must stay aligned, or the ids are swapped silently.
    return newInstance(sendVerificationMessageTaskProvider.get(), userIdProvider.get(), deviceIdProvider.get(), localEchoEventFactoryProvider.get(), cryptoCoroutineScopeProvider.get(), clockProvider.get());
  }

  public static VerificationTransportRoomMessageFactory_Factory create(
      ViewModelProviderEntry<SendVerificationMessageTask> sendVerificationMessageTaskProvider,
      ViewModelProviderEntry<String> userIdProvider,
      ViewModelProviderEntry<String> deviceIdProvider,
      ViewModelProviderEntry<LocalEchoEventFactory> localEchoEventFactoryProvider,
      ViewModelProviderEntry<CoroutineScope> cryptoCoroutineScopeProvider,
      ViewModelProviderEntry<Clock> clockProvider) {
    return new VerificationTransportRoomMessageFactory_Factory(sendVerificationMessageTaskProvider, userIdProvider, deviceIdProvider, localEchoEventFactoryProvider, cryptoCoroutineScopeProvider, clockProvider);
  }

  /**
   * Takes already-resolved values. The CoroutineScope is handed on as given, so the caller decides
   * which scope the created factory holds.
   */
  public static VerificationTransportRoomMessageFactory newInstance(
      SendVerificationMessageTask sendVerificationMessageTask, String userId, String deviceId,
      LocalEchoEventFactory localEchoEventFactory, CoroutineScope cryptoCoroutineScope, Clock clock) {
    return new VerificationTransportRoomMessageFactory(sendVerificationMessageTask, userId, deviceId, localEchoEventFactory, cryptoCoroutineScope, clock);
  }
}
