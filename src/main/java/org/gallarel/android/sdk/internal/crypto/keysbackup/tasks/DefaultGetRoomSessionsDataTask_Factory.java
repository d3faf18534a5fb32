package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Builds DefaultGetRoomSessionsDataTask from two stored sources. It keeps no built task, so every
 * get call returns a new one.
 */
public final class DefaultGetRoomSessionsDataTask_Factory implements d_2<DefaultGetRoomSessionsDataTask> {
  private final a_2<RoomKeysApi> roomKeysApiProvider;

  private final a_2<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultGetRoomSessionsDataTask_Factory(
      a_2<RoomKeysApi> roomKeysApiProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider) {
    // Sources are stored without a null check. A null source fails only later, when get reads it.
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultGetRoomSessionsDataTask get() {
    // Both sources are read again on every call, and newInstance always constructs a new task.
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultGetRoomSessionsDataTask_Factory create(
      a_2<RoomKeysApi> roomKeysApiProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultGetRoomSessionsDataTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  public static DefaultGetRoomSessionsDataTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultGetRoomSessionsDataTask(roomKeysApi, globalErrorReceiver);
  }
}
