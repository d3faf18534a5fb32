/*
 * Builds VerificationMessageProcessor for dependency injection from four providers: the
 * verification service, the user id, the device id and the clock. The get method resolves each
 * provider and hands the values to newInstance, which runs the constructor.
 */
package org.gallarel.android.sdk.internal.crypto.verification;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.util.time.Clock;

public final class VerificationMessageProcessor_Factory implements Factory<VerificationMessageProcessor> {
  private final Provider<DefaultVerificationService> verificationServiceProvider;

  private final Provider<String> userIdProvider;

  private final Provider<String> deviceIdProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Only stores the providers; nothing is resolved until get is called.
   */
  public VerificationMessageProcessor_Factory(
      Provider<DefaultVerificationService> verificationServiceProvider,
      Provider<String> userIdProvider,
      Provider<String> deviceIdProvider,
      Provider<Clock> clockProvider) {
    this.verificationServiceProvider = verificationServiceProvider;
    this.userIdProvider = userIdProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public VerificationMessageProcessor get() {
    // Resolving verificationServiceProvider here may build a DefaultVerificationService through
    // its own factory, unless that provider hands back a shared instance. The user and device id
    // Strings are told apart only by their position.
    return newInstance(verificationServiceProvider.get(), userIdProvider.get(), deviceIdProvider.get(), clockProvider.get());
  }

  public static VerificationMessageProcessor_Factory create(
      Provider<DefaultVerificationService> verificationServiceProvider,
      Provider<String> userIdProvider,
      Provider<String> deviceIdProvider,
      Provider<Clock> clockProvider) {
    return new VerificationMessageProcessor_Factory(verificationServiceProvider, userIdProvider, deviceIdProvider, clockProvider);
  }

  /**
   * Lets a caller pass concrete values directly without any providers.
   */
  public static VerificationMessageProcessor newInstance(DefaultVerificationService verificationService,
      String userId, String deviceId, Clock clock) {
    return new VerificationMessageProcessor(verificationService, userId, deviceId, clock);
  }
}
