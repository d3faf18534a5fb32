package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import provider.ViewModelProviderEntry;

import factory.Factory;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Creates DefaultDeleteRoomSessionsDataTask. The providers are held, not resolved, until get() is
 * invoked.
 */
public final class DefaultDeleteRoomSessionsDataTask_Factory implements Factory<DefaultDeleteRoomSessionsDataTask> {
  private final ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider;

  private final ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultDeleteRoomSessionsDataTask_Factory(
      ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider,
      ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultDeleteRoomSessionsDataTask get() {
    // Each call resolves roomKeysApi and then globalErrorReceiver before building a new task. If
    // either provider throws, nothing is constructed.
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultDeleteRoomSessionsDataTask_Factory create(
      ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider,
      ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultDeleteRoomSessionsDataTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  public static DefaultDeleteRoomSessionsDataTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultDeleteRoomSessionsDataTask(roomKeysApi, globalErrorReceiver);
  }
}
