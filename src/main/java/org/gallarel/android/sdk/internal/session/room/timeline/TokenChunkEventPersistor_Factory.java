package org.gallarel.android.sdk.internal.session.room.timeline;

import ce.a_2;

import jd.c_2;
import jd.d_2;

import org.gallarel.android.sdk.api.settings.LightweightSettingsStorage;
import org.gallarel.android.sdk.internal.session.StreamEventsManager;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class TokenChunkEventPersistor_Factory implements d_2<TokenChunkEventPersistor> {
  /**
   * wc.d_2 is fully qualified because d_2 here names jd.d_2.
   */
  private final a_2<wc.d_2> monarchyProvider;

  /**
   * The user id comes from a provider of String, like the other dependencies. Its value is read
   * once per get and then stays fixed for that persistor.
   */
  private final a_2<String> userIdProvider;

  private final a_2<LightweightSettingsStorage> lightweightSettingsStorageProvider;

  private final a_2<StreamEventsManager> liveEventManagerProvider;

  private final a_2<Clock> clockProvider;

  public TokenChunkEventPersistor_Factory(a_2<wc.d_2> monarchyProvider,
      a_2<String> userIdProvider,
      a_2<LightweightSettingsStorage> lightweightSettingsStorageProvider,
      a_2<StreamEventsManager> liveEventManagerProvider, a_2<Clock> clockProvider) {
    this.monarchyProvider = monarchyProvider;
    this.userIdProvider = userIdProvider;
    this.lightweightSettingsStorageProvider = lightweightSettingsStorageProvider;
    this.liveEventManagerProvider = liveEventManagerProvider;
    this.clockProvider = clockProvider;
  }

  public static TokenChunkEventPersistor_Factory create(a_2<wc.d_2> monarchyProvider,
      a_2<String> userIdProvider,
      a_2<LightweightSettingsStorage> lightweightSettingsStorageProvider,
      a_2<StreamEventsManager> liveEventManagerProvider, a_2<Clock> clockProvider) {
    return new TokenChunkEventPersistor_Factory(monarchyProvider, userIdProvider, lightweightSettingsStorageProvider, liveEventManagerProvider, clockProvider);
  }

  public static TokenChunkEventPersistor newInstance(wc.d_2 monarchy, String userId,
      LightweightSettingsStorage lightweightSettingsStorage,
      xc.a_2<StreamEventsManager> liveEventManager, Clock clock) {
    return new TokenChunkEventPersistor(monarchy, userId, lightweightSettingsStorage, liveEventManager, clock);
  }

  @Override
  public TokenChunkEventPersistor get() {
    // liveEventManagerProvider is not resolved with get here. It goes to c_2.b, and the persistor
    // receives an xc.a_2<StreamEventsManager> rather than a StreamEventsManager. The other four
    // providers are queried once per call.
    return newInstance(monarchyProvider.get(), userIdProvider.get(), lightweightSettingsStorageProvider.get(), c_2.b(liveEventManagerProvider), clockProvider.get());
  }
}
