package org.gallarel.android.sdk.internal.crypto.keysbackup.tasks;

import provider.ViewModelProviderEntry;

import factory.Factory;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Yields DefaultGetKeysBackupLastVersionTask from two providers that are not consulted until get()
 * runs.
 */
public final class DefaultGetKeysBackupLastVersionTask_Factory implements Factory<DefaultGetKeysBackupLastVersionTask> {
  private final ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider;

  private final ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider;

  public DefaultGetKeysBackupLastVersionTask_Factory(
      ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider,
      ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
    this.roomKeysApiProvider = roomKeysApiProvider;
    this.globalErrorReceiverProvider = globalErrorReceiverProvider;
  }

  @Override
  public DefaultGetKeysBackupLastVersionTask get() {
    // Every invocation re-queries both providers, roomKeysApi before globalErrorReceiver, and
    // constructs a fresh task. A throwing provider leaves no instance built.
    return newInstance(roomKeysApiProvider.get(), globalErrorReceiverProvider.get());
  }

  public static DefaultGetKeysBackupLastVersionTask_Factory create(
      ViewModelProviderEntry<RoomKeysApi> roomKeysApiProvider,
      ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
    return new DefaultGetKeysBackupLastVersionTask_Factory(roomKeysApiProvider, globalErrorReceiverProvider);
  }

  public static DefaultGetKeysBackupLastVersionTask newInstance(RoomKeysApi roomKeysApi,
      GlobalErrorReceiver globalErrorReceiver) {
    return new DefaultGetKeysBackupLastVersionTask(roomKeysApi, globalErrorReceiver);
  }
}
