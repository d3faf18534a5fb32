package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Builds DefaultUpdateKeysBackupVersionTask from two stored sources. Nothing built is retained, so
 * every get call makes a new task.
 */
public final class DefaultUpdateKeysBackupVersionTask_Factory implements d_2<DefaultUpdateKeysBackupVersionTask> {
  private final a_2<RoomKeysApi> roomKeysApiProvider;

  private final a_2<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultUpdateKeysBackupVersionTask_Factory(
      a_2<RoomKeysApi> roomKeysApiProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider) {
    // Sources are kept unchecked. A null one fails only when get is called.
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultUpdateKeysBackupVersionTask get() {
    // Both sources are read on every call, and newInstance always constructs rather than reusing a
    // task.
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultUpdateKeysBackupVersionTask_Factory create(
      a_2<RoomKeysApi> roomKeysApiProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultUpdateKeysBackupVersionTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  public static DefaultUpdateKeysBackupVersionTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultUpdateKeysBackupVersionTask(roomKeysApi, globalErrorReceiver);
  }
}
