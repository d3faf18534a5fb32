package org.gallarel.android.sdk.internal.session.room.create;

import ce.a_2;

import io.realm.RealmConfiguration;

import jd.d_2;

import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;
import org.gallarel.android.sdk.internal.session.room.RoomAPI;
import org.gallarel.android.sdk.internal.session.room.alias.RoomAliasAvailabilityChecker;
import org.gallarel.android.sdk.internal.session.room.read.SetReadMarkersTask;
import org.gallarel.android.sdk.internal.session.user.accountdata.DirectChatsHelper;
import org.gallarel.android.sdk.internal.session.user.accountdata.UpdateUserAccountDataTask;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Supplies DefaultCreateRoomTask from ten providers. These include the same CreateRoomBodyBuilder,
 * RealmConfiguration and Clock types the local-room task takes.
 */
public final class DefaultCreateRoomTask_Factory implements d_2<DefaultCreateRoomTask> {
  private final a_2<RoomAPI> roomAPIProvider;

  private final a_2<wc.d_2> monarchyProvider;

  private final a_2<RoomAliasAvailabilityChecker> aliasAvailabilityCheckerProvider;

  private final a_2<DirectChatsHelper> directChatsHelperProvider;

  private final a_2<UpdateUserAccountDataTask> updateUserAccountDataTaskProvider;

  /**
   * The field is named readMarkersTaskProvider, but it supplies the SetReadMarkersTask argument
   * readMarkersTask.
   */
  private final a_2<SetReadMarkersTask> readMarkersTaskProvider;

  private final a_2<RealmConfiguration> realmConfigurationProvider;

  private final a_2<CreateRoomBodyBuilder> createRoomBodyBuilderProvider;

  private final a_2<GlobalErrorReceiver> globalErrorReceiverProvider;

  private final a_2<Clock> clockProvider;

  public DefaultCreateRoomTask_Factory(a_2<RoomAPI> roomAPIProvider,
      a_2<wc.d_2> monarchyProvider,
      a_2<RoomAliasAvailabilityChecker> aliasAvailabilityCheckerProvider,
      a_2<DirectChatsHelper> directChatsHelperProvider,
      a_2<UpdateUserAccountDataTask> updateUserAccountDataTaskProvider,
      a_2<SetReadMarkersTask> readMarkersTaskProvider,
      a_2<RealmConfiguration> realmConfigurationProvider,
      a_2<CreateRoomBodyBuilder> createRoomBodyBuilderProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider,
      a_2<Clock> clockProvider) {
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

  public static DefaultCreateRoomTask_Factory create(a_2<RoomAPI> roomAPIProvider,
      a_2<wc.d_2> monarchyProvider,
      a_2<RoomAliasAvailabilityChecker> aliasAvailabilityCheckerProvider,
      a_2<DirectChatsHelper> directChatsHelperProvider,
      a_2<UpdateUserAccountDataTask> updateUserAccountDataTaskProvider,
      a_2<SetReadMarkersTask> readMarkersTaskProvider,
      a_2<RealmConfiguration> realmConfigurationProvider,
      a_2<CreateRoomBodyBuilder> createRoomBodyBuilderProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider,
      a_2<Clock> clockProvider) {
    return new DefaultCreateRoomTask_Factory(roomAPIProvider, monarchyProvider, aliasAvailabilityCheckerProvider, directChatsHelperProvider, updateUserAccountDataTaskProvider, readMarkersTaskProvider, realmConfigurationProvider, createRoomBodyBuilderProvider, globalErrorReceiverProvider, clockProvider);
  }

  /**
   * Parameter order mirrors DefaultCreateRoomTask's constructor. All ten types differ, so a
   * reordering here fails to compile instead of passing a value into the wrong slot.
   */
  public static DefaultCreateRoomTask newInstance(RoomAPI roomAPI, wc.d_2 monarchy,
      RoomAliasAvailabilityChecker aliasAvailabilityChecker, DirectChatsHelper directChatsHelper,
      UpdateUserAccountDataTask updateUserAccountDataTask, SetReadMarkersTask readMarkersTask,
      RealmConfiguration realmConfiguration, CreateRoomBodyBuilder createRoomBodyBuilder,
      GlobalErrorReceiver globalErrorReceiver, Clock clock) {
    return new DefaultCreateRoomTask(roomAPI, monarchy, aliasAvailabilityChecker, directChatsHelper, updateUserAccountDataTask, readMarkersTask, realmConfiguration, createRoomBodyBuilder, globalErrorReceiver, clock);
  }

  @Override
  public DefaultCreateRoomTask get() {
    return newInstance(roomAPIProvider.get(), monarchyProvider.get(), aliasAvailabilityCheckerProvider.get(), directChatsHelperProvider.get(), updateUserAccountDataTaskProvider.get(), readMarkersTaskProvider.get(), realmConfigurationProvider.get(), createRoomBodyBuilderProvider.get(), globalErrorReceiverProvider.get(), clockProvider.get());
  }
}
