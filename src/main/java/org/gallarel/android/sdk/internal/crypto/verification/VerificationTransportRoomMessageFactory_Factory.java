/*
 * Builds VerificationTransportRoomMessageFactory for dependency injection from six providers: the
 * send task, user and device ids, the local echo event factory, the crypto coroutine scope and the
 * clock. The constructor and create only store the providers. Each get resolves all six in order
 * and passes them to newInstance, which runs the constructor. The result is the room message
 * transport factory that DefaultVerificationService_Factory takes as one of its inputs.
 */
package org.gallarel.android.sdk.internal.crypto.verification;

import javax.inject.Provider;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import org.gallarel.android.sdk.internal.crypto.tasks.SendVerificationMessageTask;
import org.gallarel.android.sdk.internal.session.room.send.LocalEchoEventFactory;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Each get call makes a new VerificationTransportRoomMessageFactory.
 */
public final class VerificationTransportRoomMessageFactory_Factory implements Factory<VerificationTransportRoomMessageFactory> {
  private final Provider<SendVerificationMessageTask> sendVerificationMessageTaskProvider;

  /**
   * This and deviceIdProvider are both String providers told apart only by position, so their
   * order in create and the constructor must stay as declared.
   */
  private final Provider<String> userIdProvider;

  private final Provider<String> deviceIdProvider;

  private final Provider<LocalEchoEventFactory> localEchoEventFactoryProvider;

  private final Provider<CoroutineScope> cryptoCoroutineScopeProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Stores the providers without calling any of them, so building the factory creates no
   * dependency.
   */
  public VerificationTransportRoomMessageFactory_Factory(
      Provider<SendVerificationMessageTask> sendVerificationMessageTaskProvider,
      Provider<String> userIdProvider,
      Provider<String> deviceIdProvider,
      Provider<LocalEchoEventFactory> localEchoEventFactoryProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<Clock> clockProvider) {
    this.sendVerificationMessageTaskProvider = sendVerificationMessageTaskProvider;
    this.userIdProvider = userIdProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.localEchoEventFactoryProvider = localEchoEventFactoryProvider;
    this.cryptoCoroutineScopeProvider = cryptoCoroutineScopeProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public VerificationTransportRoomMessageFactory get() {
    // The arguments are evaluated left to right, so the send task is resolved first and the clock
    // last; if one provider throws, the providers after it are never called.
    return newInstance(sendVerificationMessageTaskProvider.get(), userIdProvider.get(), deviceIdProvider.get(), localEchoEventFactoryProvider.get(), cryptoCoroutineScopeProvider.get(), clockProvider.get());
  }

  public static VerificationTransportRoomMessageFactory_Factory create(
      Provider<SendVerificationMessageTask> sendVerificationMessageTaskProvider,
      Provider<String> userIdProvider,
      Provider<String> deviceIdProvider,
      Provider<LocalEchoEventFactory> localEchoEventFactoryProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<Clock> clockProvider) {
    return new VerificationTransportRoomMessageFactory_Factory(sendVerificationMessageTaskProvider, userIdProvider, deviceIdProvider, localEchoEventFactoryProvider, cryptoCoroutineScopeProvider, clockProvider);
  }

  /**
   * Direct construction path that takes already built values, usable without a dependency graph.
   */
  public static VerificationTransportRoomMessageFactory newInstance(
      SendVerificationMessageTask sendVerificationMessageTask, String userId, String deviceId,
      LocalEchoEventFactory localEchoEventFactory, CoroutineScope cryptoCoroutineScope, Clock clock) {
    return new VerificationTransportRoomMessageFactory(sendVerificationMessageTask, userId, deviceId, localEchoEventFactory, cryptoCoroutineScope, clock);
  }
}
