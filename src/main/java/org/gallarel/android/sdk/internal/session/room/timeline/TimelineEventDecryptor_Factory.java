package org.gallarel.android.sdk.internal.session.room.timeline;

import ce.a_2;

import io.realm.e2_2;

import jd.d_2;

import org.gallarel.android.sdk.api.session.crypto.CryptoService;
import org.gallarel.android.sdk.internal.session.sync.handler.room.ThreadsAwarenessHandler;

/**
 * Supplies TimelineEventDecryptor from three providers: an e2_2 value, the CryptoService and the
 * ThreadsAwarenessHandler.
 */
public final class TimelineEventDecryptor_Factory implements d_2<TimelineEventDecryptor> {
  private final a_2<e2_2> realmConfigurationProvider;

  private final a_2<CryptoService> cryptoServiceProvider;

  private final a_2<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider;

  public TimelineEventDecryptor_Factory(a_2<e2_2> realmConfigurationProvider,
      a_2<CryptoService> cryptoServiceProvider,
      a_2<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
    this.cryptoServiceProvider = cryptoServiceProvider;
    this.threadsAwarenessHandlerProvider = threadsAwarenessHandlerProvider;
  }

  public static TimelineEventDecryptor_Factory create(
      a_2<e2_2> realmConfigurationProvider, a_2<CryptoService> cryptoServiceProvider,
      a_2<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider) {
    return new TimelineEventDecryptor_Factory(realmConfigurationProvider, cryptoServiceProvider, threadsAwarenessHandlerProvider);
  }

  public static TimelineEventDecryptor newInstance(e2_2 realmConfiguration,
      CryptoService cryptoService, ThreadsAwarenessHandler threadsAwarenessHandler) {
    return new TimelineEventDecryptor(realmConfiguration, cryptoService, threadsAwarenessHandler);
  }

  @Override
  public TimelineEventDecryptor get() {
    // Returns a new decryptor on every call. The providers are resolved in the order of the
    // newInstance parameters, which is also the constructor order.
    return newInstance(realmConfigurationProvider.get(), cryptoServiceProvider.get(), threadsAwarenessHandlerProvider.get());
  }
}
