package org.gallarel.android.sdk.internal.network;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.session.homeserver.HomeServerPinger;
import org.gallarel.android.sdk.internal.util.BackgroundDetectionObserver;

public final class DefaultNetworkConnectivityChecker_Factory
    implements d_2<DefaultNetworkConnectivityChecker> {
  private final a_2<HomeServerPinger> homeServerPingerProvider;

  private final a_2<BackgroundDetectionObserver>
      backgroundDetectionObserverProvider;

  private final a_2<NetworkCallbackStrategy> networkCallbackStrategyProvider;

  public DefaultNetworkConnectivityChecker_Factory(
      a_2<HomeServerPinger> homeServerPingerProvider,
      a_2<BackgroundDetectionObserver> backgroundDetectionObserverProvider,
      a_2<NetworkCallbackStrategy> networkCallbackStrategyProvider) {
    this.homeServerPingerProvider = homeServerPingerProvider;
    this.backgroundDetectionObserverProvider = backgroundDetectionObserverProvider;
    this.networkCallbackStrategyProvider = networkCallbackStrategyProvider;
  }

  /**
   * Each get() queries all three providers again and builds a new checker; whether the
   * dependencies are shared depends on the providers passed in.
   */
  @Override
  public DefaultNetworkConnectivityChecker get() {
    return newInstance(
        homeServerPingerProvider.get(),
        backgroundDetectionObserverProvider.get(),
        networkCallbackStrategyProvider.get());
  }

  /**
   * Only stores the providers without calling them, so nothing is built until get() runs.
   */
  public static DefaultNetworkConnectivityChecker_Factory create(
      a_2<HomeServerPinger> homeServerPingerProvider,
      a_2<BackgroundDetectionObserver> backgroundDetectionObserverProvider,
      a_2<NetworkCallbackStrategy> networkCallbackStrategyProvider) {
    return new DefaultNetworkConnectivityChecker_Factory(
        homeServerPingerProvider,
        backgroundDetectionObserverProvider,
        networkCallbackStrategyProvider);
  }

  /**
   * Arguments pass straight to the constructor in this order: pinger, background observer,
   * callback strategy.
   */
  public static DefaultNetworkConnectivityChecker newInstance(
      HomeServerPinger homeServerPinger,
      BackgroundDetectionObserver backgroundDetectionObserver,
      NetworkCallbackStrategy networkCallbackStrategy) {
    return new DefaultNetworkConnectivityChecker(
        homeServerPinger, backgroundDetectionObserver, networkCallbackStrategy);
  }
}
