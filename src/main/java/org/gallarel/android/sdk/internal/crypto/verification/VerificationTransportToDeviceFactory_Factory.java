package org.gallarel.android.sdk.internal.crypto.verification;

import provider.ViewModelProviderEntry;

import internal.Factory;

import org.gallarel.android.sdk.internal.crypto.tasks.SendToDeviceTask;
import org.gallarel.android.sdk.internal.task.TaskExecutor;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Creates a new VerificationTransportToDeviceFactory on every get(). Unlike the room-message
 * factory, it takes only a device id, from myDeviceIdProvider, and no user id.
 */
public final class VerificationTransportToDeviceFactory_Factory implements Factory<VerificationTransportToDeviceFactory> {
  private final ViewModelProviderEntry<SendToDeviceTask> sendToDeviceTaskProvider;

  private final ViewModelProviderEntry<String> myDeviceIdProvider;

  private final ViewModelProviderEntry<TaskExecutor> taskExecutorProvider;

  private final ViewModelProviderEntry<Clock> clockProvider;

  public VerificationTransportToDeviceFactory_Factory(
      ViewModelProviderEntry<SendToDeviceTask> sendToDeviceTaskProvider,
      ViewModelProviderEntry<String> myDeviceIdProvider,
      ViewModelProviderEntry<TaskExecutor> taskExecutorProvider,
      ViewModelProviderEntry<Clock> clockProvider) {
    this.sendToDeviceTaskProvider = sendToDeviceTaskProvider;
    this.myDeviceIdProvider = myDeviceIdProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public VerificationTransportToDeviceFactory get() {
    // Each call resolves all four providers again. If a provider returns fresh objects, each
    // created factory gets its own TaskExecutor and Clock.
    return newInstance(sendToDeviceTaskProvider.get(), myDeviceIdProvider.get(), taskExecutorProvider.get(), clockProvider.get());
  }

  public static VerificationTransportToDeviceFactory_Factory create(
      ViewModelProviderEntry<SendToDeviceTask> sendToDeviceTaskProvider,
      ViewModelProviderEntry<String> myDeviceIdProvider,
      ViewModelProviderEntry<TaskExecutor> taskExecutorProvider,
      ViewModelProviderEntry<Clock> clockProvider) {
    return new VerificationTransportToDeviceFactory_Factory(sendToDeviceTaskProvider, myDeviceIdProvider, taskExecutorProvider, clockProvider);
  }

  public static VerificationTransportToDeviceFactory newInstance(SendToDeviceTask sendToDeviceTask,
      String myDeviceId, TaskExecutor taskExecutor, Clock clock) {
    return new VerificationTransportToDeviceFactory(sendToDeviceTask, myDeviceId, taskExecutor, clock);
  }
}
