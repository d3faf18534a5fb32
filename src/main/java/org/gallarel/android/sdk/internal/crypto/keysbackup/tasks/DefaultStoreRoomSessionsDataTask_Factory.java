package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Builds DefaultStoreRoomSessionsDataTask from two stored sources. No task is kept, so every get
 * call returns a new one.
 */
public final class DefaultStoreRoomSessionsDataTask_Factory implements d_2<DefaultStoreRoomSessionsDataTask> {
  private final a_2<RoomKeysApi> roomKeysApiProvider;

  private final a_2<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultStoreRoomSessionsDataTask_Factory(
      a_2<RoomKeysApi> roomKeysApiProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider) {
    // No null check is made. A null source fails only when get dereferences it.
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultStoreRoomSessionsDataTask get() {
    // Reads both sources on each call and constructs a fresh task; nothing is reused between
    // calls.
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultStoreRoomSessionsDataTask_Factory create(
      a_2<RoomKeysApi> roomKeysApiProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultStoreRoomSessionsDataTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  public static DefaultStoreRoomSessionsDataTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultStoreRoomSessionsDataTask(roomKeysApi, globalErrorReceiver);
  }
}
