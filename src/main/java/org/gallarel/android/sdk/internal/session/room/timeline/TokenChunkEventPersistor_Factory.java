/*
 * Supplies TokenChunkEventPersistor objects built from a Monarchy, a user id string, a
 * LightweightSettingsStorage, a StreamEventsManager and a Clock. The constructor, or create,
 * stores five providers. get resolves four of them on each call, wraps the StreamEventsManager
 * provider in a dagger.Lazy, and passes everything to newInstance, which calls the
 * TokenChunkEventPersistor constructor.
 */
package org.gallarel.android.sdk.internal.session.room.timeline;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import org.gallarel.android.sdk.api.settings.LightweightSettingsStorage;
import org.gallarel.android.sdk.internal.session.StreamEventsManager;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class TokenChunkEventPersistor_Factory implements Factory<TokenChunkEventPersistor> {
  /**
   * com.zhuinden.monarchy.Monarchy is fully qualified because Factory here names dagger.internal.Factory.
   */
  private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

  /**
   * Resolved on each get and passed as the persistor's userId argument with no check for null or
   * emptiness.
   */
  private final Provider<String> userIdProvider;

  private final Provider<LightweightSettingsStorage> lightweightSettingsStorageProvider;

  /**
   * This is the only provider that newInstance receives as a dagger.Lazy instead of as a resolved
   * value.
   */
  private final Provider<StreamEventsManager> liveEventManagerProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Only stores the five providers; none is resolved here.
   */
  public TokenChunkEventPersistor_Factory(Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider,
      Provider<String> userIdProvider,
      Provider<LightweightSettingsStorage> lightweightSettingsStorageProvider,
      Provider<StreamEventsManager> liveEventManagerProvider, Provider<Clock> clockProvider) {
    this.monarchyProvider = monarchyProvider;
    this.userIdProvider = userIdProvider;
    this.lightweightSettingsStorageProvider = lightweightSettingsStorageProvider;
    this.liveEventManagerProvider = liveEventManagerProvider;
    this.clockProvider = clockProvider;
  }

  public static TokenChunkEventPersistor_Factory create(Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider,
      Provider<String> userIdProvider,
      Provider<LightweightSettingsStorage> lightweightSettingsStorageProvider,
      Provider<StreamEventsManager> liveEventManagerProvider, Provider<Clock> clockProvider) {
    return new TokenChunkEventPersistor_Factory(monarchyProvider, userIdProvider, lightweightSettingsStorageProvider, liveEventManagerProvider, clockProvider);
  }

  /**
   * The StreamEventsManager comes in as a dagger.Lazy, so a direct caller must supply a Lazy, for
   * example by wrapping a provider with DoubleCheck.lazy. The other four parameters are plain
   * values.
   */
  public static TokenChunkEventPersistor newInstance(com.zhuinden.monarchy.Monarchy monarchy, String userId,
      LightweightSettingsStorage lightweightSettingsStorage,
      dagger.Lazy<StreamEventsManager> liveEventManager, Clock clock) {
    return new TokenChunkEventPersistor(monarchy, userId, lightweightSettingsStorage, liveEventManager, clock);
  }

  /**
   * DoubleCheck.lazy is called inside get, so each persistor gets its own Lazy. That Lazy calls
   * liveEventManagerProvider at most once, on its own first get, and returns the same
   * StreamEventsManager from then on.
   */
  @Override
  public TokenChunkEventPersistor get() {
    // liveEventManagerProvider is not resolved with get here. It goes to DoubleCheck.lazy, and the persistor
    // receives a dagger.Lazy<StreamEventsManager> rather than a StreamEventsManager. The other four
    // providers are queried once per call.
    return newInstance(monarchyProvider.get(), userIdProvider.get(), lightweightSettingsStorageProvider.get(), DoubleCheck.lazy(liveEventManagerProvider), clockProvider.get());
  }
}
