/*
 * Builds VerificationTransportToDeviceFactory for dependency injection from providers of the
 * to-device send task, this device's id, the task executor and the clock. The get method resolves
 * them in order and passes the values to newInstance. The result is the to-device transport
 * factory that DefaultVerificationService_Factory takes as an input.
 */
package org.gallarel.android.sdk.internal.crypto.verification;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.tasks.SendToDeviceTask;
import org.gallarel.android.sdk.internal.task.TaskExecutor;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class VerificationTransportToDeviceFactory_Factory implements Factory<VerificationTransportToDeviceFactory> {
  private final Provider<SendToDeviceTask> sendToDeviceTaskProvider;

  /**
   * Unlike the other factories in this package, this one takes no user id String, only the device
   * id.
   */
  private final Provider<String> myDeviceIdProvider;

  private final Provider<TaskExecutor> taskExecutorProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Only keeps the providers; none is called until get runs.
   */
  public VerificationTransportToDeviceFactory_Factory(
      Provider<SendToDeviceTask> sendToDeviceTaskProvider,
      Provider<String> myDeviceIdProvider,
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<Clock> clockProvider) {
    this.sendToDeviceTaskProvider = sendToDeviceTaskProvider;
    this.myDeviceIdProvider = myDeviceIdProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public VerificationTransportToDeviceFactory get() {
    // Each call resolves all four providers afresh and returns a new
    // VerificationTransportToDeviceFactory.
    return newInstance(sendToDeviceTaskProvider.get(), myDeviceIdProvider.get(), taskExecutorProvider.get(), clockProvider.get());
  }

  public static VerificationTransportToDeviceFactory_Factory create(
      Provider<SendToDeviceTask> sendToDeviceTaskProvider,
      Provider<String> myDeviceIdProvider,
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<Clock> clockProvider) {
    return new VerificationTransportToDeviceFactory_Factory(sendToDeviceTaskProvider, myDeviceIdProvider, taskExecutorProvider, clockProvider);
  }

  /**
   * Takes resolved values directly so a caller can build the transport factory without providers.
   */
  public static VerificationTransportToDeviceFactory newInstance(SendToDeviceTask sendToDeviceTask,
      String myDeviceId, TaskExecutor taskExecutor, Clock clock) {
    return new VerificationTransportToDeviceFactory(sendToDeviceTask, myDeviceId, taskExecutor, clock);
  }
}
