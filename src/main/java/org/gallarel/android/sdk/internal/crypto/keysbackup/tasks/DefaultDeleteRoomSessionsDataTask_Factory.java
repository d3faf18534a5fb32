/*
 * Builds DefaultDeleteRoomSessionsDataTask objects from a RoomKeysApi provider and a
 * GlobalErrorReceiver provider. The constructor stores both without resolving or null-checking
 * them. get() calls them in argument order and passes the values to newInstance, which calls the
 * task constructor. create gives a static way to build the factory.
 */
package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultDeleteRoomSessionsDataTask_Factory implements Factory<DefaultDeleteRoomSessionsDataTask> {
  private final Provider<RoomKeysApi> roomKeysApiProvider;

  private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultDeleteRoomSessionsDataTask_Factory(
      Provider<RoomKeysApi> roomKeysApiProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  /**
   * Returns a new task on each call, since no instance is kept in the factory.
   */
  @Override
  public DefaultDeleteRoomSessionsDataTask get() {
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultDeleteRoomSessionsDataTask_Factory create(
      Provider<RoomKeysApi> roomKeysApiProvider,
      Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultDeleteRoomSessionsDataTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  /**
   * Lets code that already holds both dependencies build the task without going through any
   * providers.
   */
  public static DefaultDeleteRoomSessionsDataTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultDeleteRoomSessionsDataTask(roomKeysApi, globalErrorReceiver);
  }
}
