/*
 * Supplies DefaultCreateRoomTask objects, each built from ten collaborators. They range from the
 * RoomAPI and a Monarchy to alias checking, direct-chat and account-data helpers, read markers, a
 * Realm configuration, a room body builder, a global error receiver and a clock. The class keeps
 * one provider per collaborator: create only stores them, and get resolves all ten at call time
 * and feeds them to newInstance in the constructor's order. Whether tasks share a collaborator is
 * set by each provider's scope, not here.
 */
package org.gallarel.android.sdk.internal.session.room.create;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;
import org.gallarel.android.sdk.internal.session.room.RoomAPI;
import org.gallarel.android.sdk.internal.session.room.alias.RoomAliasAvailabilityChecker;
import org.gallarel.android.sdk.internal.session.room.read.SetReadMarkersTask;
import org.gallarel.android.sdk.internal.session.user.accountdata.DirectChatsHelper;
import org.gallarel.android.sdk.internal.session.user.accountdata.UpdateUserAccountDataTask;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class DefaultCreateRoomTask_Factory implements Factory<DefaultCreateRoomTask> {
  private final Provider<RoomAPI> roomAPIProvider;

  private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

  private final Provider<RoomAliasAvailabilityChecker> aliasAvailabilityCheckerProvider;

  private final Provider<DirectChatsHelper> directChatsHelperProvider;

  private final Provider<UpdateUserAccountDataTask> updateUserAccountDataTaskProvider;

  /**
   * This field is named readMarkersTaskProvider but yields a SetReadMarkersTask. It fills the
   * sixth constructor argument, between the account-data task and the Realm configuration.
   */
  private final Provider<SetReadMarkersTask> readMarkersTaskProvider;

  /**
   * This is held separately from the Monarchy provider, so each get resolves both a Monarchy and a
   * RealmConfiguration for the same task.
   */
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  private final Provider<CreateRoomBodyBuilder> createRoomBodyBuilderProvider;

  /**
   * The GlobalErrorReceiver is resolved per task like any other collaborator. Whether all tasks
   * report to one receiver depends on how this provider is scoped.
   */
  private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

  private final Provider<Clock> clockProvider;

  public DefaultCreateRoomTask_Factory(Provider<RoomAPI> roomAPIProvider,
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider,
      Provider<RoomAliasAvailabilityChecker> aliasAvailabilityCheckerProvider,
      Provider<DirectChatsHelper> directChatsHelperProvider,
      Provider<UpdateUserAccountDataTask> updateUserAccountDataTaskProvider,
      Provider<SetReadMarkersTask> readMarkersTaskProvider,
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<CreateRoomBodyBuilder> createRoomBodyBuilderProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider,
      Provider<Clock> clockProvider) {
    this.roomAPIProvider = roomAPIProvider;
    this.monarchyProvider = monarchyProvider;
    this.aliasAvailabilityCheckerProvider = aliasAvailabilityCheckerProvider;
    this.directChatsHelperProvider = directChatsHelperProvider;
    this.updateUserAccountDataTaskProvider = updateUserAccountDataTaskProvider;
    this.readMarkersTaskProvider = readMarkersTaskProvider;
    this.realmConfigurationProvider = realmConfigurationProvider;
    this.createRoomBodyBuilderProvider = createRoomBodyBuilderProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    this.clockProvider = clockProvider;
  }

  /**
   * Each call returns a new factory. The providers are stored but not queried, so creating a
   * factory resolves no dependency.
   */
  public static DefaultCreateRoomTask_Factory create(Provider<RoomAPI> roomAPIProvider,
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider,
      Provider<RoomAliasAvailabilityChecker> aliasAvailabilityCheckerProvider,
      Provider<DirectChatsHelper> directChatsHelperProvider,
      Provider<UpdateUserAccountDataTask> updateUserAccountDataTaskProvider,
      Provider<SetReadMarkersTask> readMarkersTaskProvider,
      Provider<RealmConfiguration> realmConfigurationProvider,
      Provider<CreateRoomBodyBuilder> createRoomBodyBuilderProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider,
      Provider<Clock> clockProvider) {
    return new DefaultCreateRoomTask_Factory(roomAPIProvider, monarchyProvider, aliasAvailabilityCheckerProvider, directChatsHelperProvider, updateUserAccountDataTaskProvider, readMarkersTaskProvider, realmConfigurationProvider, createRoomBodyBuilderProvider, globalErrorReceiverProvider, clockProvider);
  }

  /**
   * Because this is static, a task can be built from already-resolved values without going through
   * any provider. The parameter order is the constructor's order.
   */
  public static DefaultCreateRoomTask newInstance(RoomAPI roomAPI, com.zhuinden.monarchy.Monarchy monarchy,
      RoomAliasAvailabilityChecker aliasAvailabilityChecker, DirectChatsHelper directChatsHelper,
      UpdateUserAccountDataTask updateUserAccountDataTask, SetReadMarkersTask readMarkersTask,
      RealmConfiguration realmConfiguration, CreateRoomBodyBuilder createRoomBodyBuilder,
      GlobalErrorReceiver globalErrorReceiver, Clock clock) {
    return new DefaultCreateRoomTask(roomAPI, monarchy, aliasAvailabilityChecker, directChatsHelper, updateUserAccountDataTask, readMarkersTask, realmConfiguration, createRoomBodyBuilder, globalErrorReceiver, clock);
  }

  @Override
  public DefaultCreateRoomTask get() {
    // The ten provider calls run left to right before the constructor. If one throws, the later
    // ones are skipped and no task is built. Every call constructs a new DefaultCreateRoomTask.
    return newInstance(roomAPIProvider.get(), monarchyProvider.get(), aliasAvailabilityCheckerProvider.get(), directChatsHelperProvider.get(), updateUserAccountDataTaskProvider.get(), readMarkersTaskProvider.get(), realmConfigurationProvider.get(), createRoomBodyBuilderProvider.get(), globalErrorReceiverProvider.get(), clockProvider.get());
  }
}
