/*
 * Assembles DefaultNetworkConnectivityChecker for Dagger from three injected dependencies: a
 * HomeServerPinger, a BackgroundDetectionObserver and a NetworkCallbackStrategy. The factory only
 * stores Providers; the dependencies are resolved on each get() and handed to newInstance, which
 * calls the constructor. create() and the public constructor are two equivalent ways to build the
 * factory.
 */
package org.gallarel.android.sdk.internal.network;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.homeserver.HomeServerPinger;
import org.gallarel.android.sdk.internal.util.BackgroundDetectionObserver;

public final class DefaultNetworkConnectivityChecker_Factory
    implements Factory<DefaultNetworkConnectivityChecker> {
  private final Provider<HomeServerPinger> homeServerPingerProvider;

  private final Provider<BackgroundDetectionObserver>
      backgroundDetectionObserverProvider;

  private final Provider<NetworkCallbackStrategy> networkCallbackStrategyProvider;

  public DefaultNetworkConnectivityChecker_Factory(
      Provider<HomeServerPinger> homeServerPingerProvider,
      Provider<BackgroundDetectionObserver> backgroundDetectionObserverProvider,
      Provider<NetworkCallbackStrategy> networkCallbackStrategyProvider) {
    this.homeServerPingerProvider = homeServerPingerProvider;
    this.backgroundDetectionObserverProvider = backgroundDetectionObserverProvider;
    this.networkCallbackStrategyProvider = networkCallbackStrategyProvider;
  }

  @Override
  public DefaultNetworkConnectivityChecker get() {
    // All three providers are queried in constructor-argument order on every call, and each get()
    // yields a new checker.
    return newInstance(
        homeServerPingerProvider.get(),
        backgroundDetectionObserverProvider.get(),
        networkCallbackStrategyProvider.get());
  }

  public static DefaultNetworkConnectivityChecker_Factory create(
      Provider<HomeServerPinger> homeServerPingerProvider,
      Provider<BackgroundDetectionObserver> backgroundDetectionObserverProvider,
      Provider<NetworkCallbackStrategy> networkCallbackStrategyProvider) {
    return new DefaultNetworkConnectivityChecker_Factory(
        homeServerPingerProvider,
        backgroundDetectionObserverProvider,
        networkCallbackStrategyProvider);
  }

  /**
   * Direct construction path for callers that already hold the three dependencies; argument order
   * must match the constructor: pinger, observer, strategy.
   */
  public static DefaultNetworkConnectivityChecker newInstance(
      HomeServerPinger homeServerPinger,
      BackgroundDetectionObserver backgroundDetectionObserver,
      NetworkCallbackStrategy networkCallbackStrategy) {
    return new DefaultNetworkConnectivityChecker(
        homeServerPinger, backgroundDetectionObserver, networkCallbackStrategy);
  }
}
