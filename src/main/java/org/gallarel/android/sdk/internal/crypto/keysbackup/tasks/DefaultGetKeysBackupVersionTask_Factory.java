package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import provider.ViewModelProviderEntry;

import factory.Factory;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Builds DefaultGetKeysBackupVersionTask. Storing the providers resolves neither of them, so a
 * null one surfaces only at get().
 */
public final class DefaultGetKeysBackupVersionTask_Factory implements Factory<DefaultGetKeysBackupVersionTask> {
  private final ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider;

  private final ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultGetKeysBackupVersionTask_Factory(
      ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider,
      ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultGetKeysBackupVersionTask get() {
    // The providers are read left to right on each call, and a new task is returned every time. A
    // failure in either one prevents construction.
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultGetKeysBackupVersionTask_Factory create(
      ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider,
      ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultGetKeysBackupVersionTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  public static DefaultGetKeysBackupVersionTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultGetKeysBackupVersionTask(roomKeysApi, globalErrorReceiver);
  }
}
