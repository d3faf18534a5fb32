package org.gallarel.android.sdk.internal.crypto.verification;

import provider.ViewModelProviderEntry;

import internal.Factory;

import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Creates a new VerificationMessageProcessor on every get(). The DefaultVerificationService it
 * receives comes from verificationServiceProvider. Whether several processors share one service
 * depends on that provider, not on this class.
 */
public final class VerificationMessageProcessor_Factory implements Factory<VerificationMessageProcessor> {
  private final ViewModelProviderEntry<DefaultVerificationService> verificationServiceProvider;

  private final ViewModelProviderEntry<String> userIdProvider;

  private final ViewModelProviderEntry<String> deviceIdProvider;

  private final ViewModelProviderEntry<Clock> clockProvider;

  public VerificationMessageProcessor_Factory(
      ViewModelProviderEntry<DefaultVerificationService> verificationServiceProvider,
      ViewModelProviderEntry<String> userIdProvider,
      ViewModelProviderEntry<String> deviceIdProvider,
      ViewModelProviderEntry<Clock> clockProvider) {
    this.verificationServiceProvider = verificationServiceProvider;
    this.userIdProvider = userIdProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public VerificationMessageProcessor get() {
    return newInstance(verificationServiceProvider.get(), userIdProvider.get(), deviceIdProvider.get(), clockProvider.get());
  }

  public static VerificationMessageProcessor_Factory create(
      ViewModelProviderEntry<DefaultVerificationService> verificationServiceProvider,
      ViewModelProviderEntry<String> userIdProvider,
      ViewModelProviderEntry<String> deviceIdProvider,
      ViewModelProviderEntry<Clock> clockProvider) {
    return new VerificationMessageProcessor_Factory(verificationServiceProvider, userIdProvider, deviceIdProvider, clockProvider);
  }

  /**
   * userId and deviceId are both Strings, so passing them in the wrong order still compiles.
   */
  public static VerificationMessageProcessor newInstance(DefaultVerificationService verificationService,
      String userId, String deviceId, Clock clock) {
    return new VerificationMessageProcessor(verificationService, userId, deviceId, clock);
  }
}
