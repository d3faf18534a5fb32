package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Builds DefaultGetSessionsDataTask from a RoomKeysApi source and a GlobalErrorReceiver source,
 * and never keeps a built task.
 */
public final class DefaultGetSessionsDataTask_Factory implements d_2<DefaultGetSessionsDataTask> {
  private final a_2<RoomKeysApi> roomKeysApiProvider;

  private final a_2<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultGetSessionsDataTask_Factory(a_2<RoomKeysApi> roomKeysApiProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider) {
    // No null check is made here. A null source surfaces only once get calls it.
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultGetSessionsDataTask get() {
    // Each call reads both sources anew and returns a fresh task, so two calls never share one.
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultGetSessionsDataTask_Factory create(
      a_2<RoomKeysApi> roomKeysApiProvider,
      a_2<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultGetSessionsDataTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  public static DefaultGetSessionsDataTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultGetSessionsDataTask(roomKeysApi, globalErrorReceiver);
  }
}
