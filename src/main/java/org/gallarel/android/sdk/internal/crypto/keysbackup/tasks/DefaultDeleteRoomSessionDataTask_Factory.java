package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import provider.ViewModelProviderEntry;

import factory.Factory;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Factory for DefaultDeleteRoomSessionDataTask. Storing the providers calls neither, so a null one
 * only fails later, at get().
 */
public final class DefaultDeleteRoomSessionDataTask_Factory implements Factory<DefaultDeleteRoomSessionDataTask> {
  private final ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider;

  private final ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultDeleteRoomSessionDataTask_Factory(
      ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider,
      ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultDeleteRoomSessionDataTask get() {
    // Both providers are asked on each call, left to right, and a new task is constructed every
    // time. A failure in either one stops construction.
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultDeleteRoomSessionDataTask_Factory create(
      ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider,
      ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultDeleteRoomSessionDataTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  public static DefaultDeleteRoomSessionDataTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultDeleteRoomSessionDataTask(roomKeysApi, globalErrorReceiver);
  }
}
