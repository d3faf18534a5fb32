/*
 * Supplies DefaultCreateLocalRoomTask objects, each of which needs eight collaborators: a
 * Monarchy, a RoomMemberEventHandler, a RoomSummaryUpdater, a RealmConfiguration, a
 * CreateRoomBodyBuilder, the crypto service, a Clock and the state-events task. The fields store
 * providers rather than values, so get resolves all eight afresh on each call and passes them to
 * newInstance in the constructor's order. Whether two tasks share a collaborator depends on how
 * each provider is scoped, not on this class.
 */
package org.gallarel.android.sdk.internal.session.room.create;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.DefaultCryptoService;
import org.gallarel.android.sdk.internal.session.room.membership.RoomMemberEventHandler;
import org.gallarel.android.sdk.internal.session.room.summary.RoomSummaryUpdater;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class DefaultCreateLocalRoomTask_Factory implements Factory<DefaultCreateLocalRoomTask> {
  /**
   * Named for the monarchy and typed com.zhuinden.monarchy.Monarchy. It is passed through unchanged as the first
   * constructor argument.
   */
  private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

  private final Provider<RoomMemberEventHandler> roomMemberEventHandlerProvider;

  private final Provider<RoomSummaryUpdater> roomSummaryUpdaterProvider;

  /**
   * RealmConfiguration comes from the Realm library. It has its own provider beside the Monarchy
   * one, so the two are resolved separately on each get.
   */
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  private final Provider<CreateRoomBodyBuilder> createRoomBodyBuilderProvider;

  /**
   * The type is the concrete DefaultCryptoService class, so the binding must supply that class
   * itself.
   */
  private final Provider<DefaultCryptoService> cryptoServiceProvider;

  private final Provider<Clock> clockProvider;

  /**
   * The type is CreateLocalRoomStateEventsTask rather than a concrete class, so the binding
   * decides which implementation is handed in.
   */
  private final Provider<CreateLocalRoomStateEventsTask> createLocalRoomStateEventsTaskProvider;

  public DefaultCreateLocalRoomTask_Factory(
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider,
      Provider<RoomMemberEventHandler> roomMemberEventHandlerProvider,
      Provider<RoomSummaryUpdater> roomSummaryUpdaterProvider,
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<CreateRoomBodyBuilder> createRoomBodyBuilderProvider,
      Provider<DefaultCryptoService> cryptoServiceProvider,
      Provider<Clock> clockProvider,
      Provider<CreateLocalRoomStateEventsTask> createLocalRoomStateEventsTaskProvider) {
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
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider,
      Provider<RoomMemberEventHandler> roomMemberEventHandlerProvider,
      Provider<RoomSummaryUpdater> roomSummaryUpdaterProvider,
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<CreateRoomBodyBuilder> createRoomBodyBuilderProvider,
      Provider<DefaultCryptoService> cryptoServiceProvider,
      Provider<Clock> clockProvider,
      Provider<CreateLocalRoomStateEventsTask> createLocalRoomStateEventsTaskProvider) {
    return new DefaultCreateLocalRoomTask_Factory(monarchyProvider, roomMemberEventHandlerProvider, roomSummaryUpdaterProvider, realmConfigurationProvider, createRoomBodyBuilderProvider, cryptoServiceProvider, clockProvider, createLocalRoomStateEventsTaskProvider);
  }

  /**
   * Because this is static, a task can be built from already-resolved values without any provider.
   */
  public static DefaultCreateLocalRoomTask newInstance(com.zhuinden.monarchy.Monarchy monarchy,
      RoomMemberEventHandler roomMemberEventHandler, RoomSummaryUpdater roomSummaryUpdater,
      RealmConfiguration realmConfiguration, CreateRoomBodyBuilder createRoomBodyBuilder,
      DefaultCryptoService cryptoService, Clock clock,
      CreateLocalRoomStateEventsTask createLocalRoomStateEventsTask) {
    return new DefaultCreateLocalRoomTask(monarchy, roomMemberEventHandler, roomSummaryUpdater, realmConfiguration, createRoomBodyBuilder, cryptoService, clock, createLocalRoomStateEventsTask);
  }

  @Override
  public DefaultCreateLocalRoomTask get() {
    // The eight provider calls run left to right before the constructor. If one throws, no later
    // provider is queried and no task is built. A new task is constructed on every call.
    return newInstance(monarchyProvider.get(), roomMemberEventHandlerProvider.get(), roomSummaryUpdaterProvider.get(), realmConfigurationProvider.get(), createRoomBodyBuilderProvider.get(), cryptoServiceProvider.get(), clockProvider.get(), createLocalRoomStateEventsTaskProvider.get());
  }
}
