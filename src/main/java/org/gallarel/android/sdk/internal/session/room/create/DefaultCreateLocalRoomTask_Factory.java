package org.gallarel.android.sdk.internal.session.room.create;

import ce.a_2;

import io.realm.RealmConfiguration;

import jd.d_2;

import org.gallarel.android.sdk.internal.crypto.DefaultCryptoService;
import org.gallarel.android.sdk.internal.session.room.membership.RoomMemberEventHandler;
import org.gallarel.android.sdk.internal.session.room.summary.RoomSummaryUpdater;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Supplies DefaultCreateLocalRoomTask from eight providers. Construction only stores them, so each
 * provider is first asked in get().
 */
public final class DefaultCreateLocalRoomTask_Factory implements d_2<DefaultCreateLocalRoomTask> {
  /**
   * Named for the monarchy and typed wc.d_2. It is passed through unchanged as the first
   * constructor argument.
   */
  private final a_2<wc.d_2> monarchyProvider;

  private final a_2<RoomMemberEventHandler> roomMemberEventHandlerProvider;

  private final a_2<RoomSummaryUpdater> roomSummaryUpdaterProvider;

  private final a_2<RealmConfiguration> realmConfigurationProvider;

  private final a_2<CreateRoomBodyBuilder> createRoomBodyBuilderProvider;

  private final a_2<DefaultCryptoService> cryptoServiceProvider;

  private final a_2<Clock> clockProvider;

  /**
   * Typed as the CreateLocalRoomStateEventsTask interface rather than the Default class, so
   * whatever is bound to that interface is used.
   */
  private final a_2<CreateLocalRoomStateEventsTask> createLocalRoomStateEventsTaskProvider;

  public DefaultCreateLocalRoomTask_Factory(
      a_2<wc.d_2> monarchyProvider,
      a_2<RoomMemberEventHandler> roomMemberEventHandlerProvider,
      a_2<RoomSummaryUpdater> roomSummaryUpdaterProvider,
      a_2<RealmConfiguration> realmConfigurationProvider,
      a_2<CreateRoomBodyBuilder> createRoomBodyBuilderProvider,
      a_2<DefaultCryptoService> cryptoServiceProvider,
      a_2<Clock> clockProvider,
      a_2<CreateLocalRoomStateEventsTask> createLocalRoomStateEventsTaskProvider) {
    this.monarchyProvider = monarchyProvider;
    this.roomMemberEventHandlerProvider = roomMemberEventHandlerProvider;
    this.roomSummaryUpdaterProvider = roomSummaryUpdaterProvider;
    this.realmConfigurationProvider = realmConfigurationProvider;
    this.createRoomBodyBuilderProvider = createRoomBodyBuilderProvider;
    this.cryptoServiceProvider = cryptoServiceProvider;
    this.clockProvider = clockProvider;
    this.createLocalRoomStateEventsTaskProvider = createLocalRoomStateEventsTaskProvider;
  }

  public static DefaultCreateLocalRoomTask_Factory create(
      a_2<wc.d_2> monarchyProvider,
      a_2<RoomMemberEventHandler> roomMemberEventHandlerProvider,
      a_2<RoomSummaryUpdater> roomSummaryUpdaterProvider,
      a_2<RealmConfiguration> realmConfigurationProvider,
      a_2<CreateRoomBodyBuilder> createRoomBodyBuilderProvider,
      a_2<DefaultCryptoService> cryptoServiceProvider,
      a_2<Clock> clockProvider,
      a_2<CreateLocalRoomStateEventsTask> createLocalRoomStateEventsTaskProvider) {
    return new DefaultCreateLocalRoomTask_Factory(monarchyProvider, roomMemberEventHandlerProvider, roomSummaryUpdaterProvider, realmConfigurationProvider, createRoomBodyBuilderProvider, cryptoServiceProvider, clockProvider, createLocalRoomStateEventsTaskProvider);
  }

  /**
   * Positional: the order here must match DefaultCreateLocalRoomTask's constructor. All eight
   * types differ, so a swap fails to compile rather than mixing values.
   */
  public static DefaultCreateLocalRoomTask newInstance(wc.d_2 monarchy,
      RoomMemberEventHandler roomMemberEventHandler, RoomSummaryUpdater roomSummaryUpdater,
      RealmConfiguration realmConfiguration, CreateRoomBodyBuilder createRoomBodyBuilder,
      DefaultCryptoService cryptoService, Clock clock,
      CreateLocalRoomStateEventsTask createLocalRoomStateEventsTask) {
    return new DefaultCreateLocalRoomTask(monarchy, roomMemberEventHandler, roomSummaryUpdater, realmConfiguration, createRoomBodyBuilder, cryptoService, clock, createLocalRoomStateEventsTask);
  }

  @Override
  public DefaultCreateLocalRoomTask get() {
    return newInstance(monarchyProvider.get(), roomMemberEventHandlerProvider.get(), roomSummaryUpdaterProvider.get(), realmConfigurationProvider.get(), createRoomBodyBuilderProvider.get(), cryptoServiceProvider.get(), clockProvider.get(), createLocalRoomStateEventsTaskProvider.get());
  }
}
