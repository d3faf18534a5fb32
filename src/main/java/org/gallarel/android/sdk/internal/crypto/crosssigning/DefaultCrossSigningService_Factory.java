/*
 * Builds DefaultCrossSigningService objects for Dagger from thirteen providers: the user and
 * session ids, the crypto store, the device-list and key-request managers, the cross-signing setup
 * and signature-upload tasks, a task executor, coroutine dispatchers and scope, a
 * WorkManagerProvider, a CrossSigningOlm and an UpdateTrustWorkerDataRepository. The constructor
 * and create only store the providers, and nothing is resolved until get(), which reads the
 * providers and forwards the values to newInstance. newInstance is the one place that calls the
 * service constructor, so a change to that constructor's parameters must be mirrored in the
 * constructor, create, get and newInstance here.
 */
package org.gallarel.android.sdk.internal.crypto.crosssigning;

import javax.inject.Provider;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.internal.crypto.DeviceListManager;
import org.gallarel.android.sdk.internal.crypto.OutgoingKeyRequestManager;
import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;
import org.gallarel.android.sdk.internal.crypto.tasks.InitializeCrossSigningTask;
import org.gallarel.android.sdk.internal.crypto.tasks.UploadSignaturesTask;
import org.gallarel.android.sdk.internal.di.WorkManagerProvider;
import org.gallarel.android.sdk.internal.task.TaskExecutor;

public final class DefaultCrossSigningService_Factory implements Factory<DefaultCrossSigningService> {
  /**
   * Both this and sessionIdProvider are Provider<String>, so only their position in the
   * constructor and in create tells them apart; swapping the two arguments still compiles and
   * would hand the service the session id as its user id.
   */
  private final Provider<String> myUserIdProvider;

  private final Provider<String> sessionIdProvider;

  private final Provider<IMXCryptoStore> cryptoStoreProvider;

  private final Provider<DeviceListManager> deviceListManagerProvider;

  private final Provider<InitializeCrossSigningTask> initializeCrossSigningTaskProvider;

  private final Provider<UploadSignaturesTask> uploadSignaturesTaskProvider;

  private final Provider<TaskExecutor> taskExecutorProvider;

  private final Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  /**
   * The CoroutineScope comes from its provider like any other dependency; this factory neither
   * creates nor cancels it.
   */
  private final Provider<CoroutineScope> cryptoCoroutineScopeProvider;

  /**
   * This field holds a Provider of WorkManagerProvider, so get() calls get() on it once and passes
   * the WorkManagerProvider object itself, not a WorkManager.
   */
  private final Provider<WorkManagerProvider> workManagerProvider;

  private final Provider<OutgoingKeyRequestManager> outgoingKeyRequestManagerProvider;

  private final Provider<CrossSigningOlm> crossSigningOlmProvider;

  private final Provider<UpdateTrustWorkerDataRepository> updateTrustWorkerDataRepositoryProvider;

  public DefaultCrossSigningService_Factory(Provider<String> myUserIdProvider,
      Provider<String> sessionIdProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<DeviceListManager> deviceListManagerProvider,
      Provider<InitializeCrossSigningTask> initializeCrossSigningTaskProvider,
      Provider<UploadSignaturesTask> uploadSignaturesTaskProvider,
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<WorkManagerProvider> workManagerProvider,
      Provider<OutgoingKeyRequestManager> outgoingKeyRequestManagerProvider,
      Provider<CrossSigningOlm> crossSigningOlmProvider,
      Provider<UpdateTrustWorkerDataRepository> updateTrustWorkerDataRepositoryProvider) {
    this.myUserIdProvider = myUserIdProvider;
    this.sessionIdProvider = sessionIdProvider;
    this.cryptoStoreProvider = cryptoStoreProvider;
    this.deviceListManagerProvider = deviceListManagerProvider;
    this.initializeCrossSigningTaskProvider = initializeCrossSigningTaskProvider;
    this.uploadSignaturesTaskProvider = uploadSignaturesTaskProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.cryptoCoroutineScopeProvider = cryptoCoroutineScopeProvider;
    this.workManagerProvider = workManagerProvider;
    this.outgoingKeyRequestManagerProvider = outgoingKeyRequestManagerProvider;
    this.crossSigningOlmProvider = crossSigningOlmProvider;
    this.updateTrustWorkerDataRepositoryProvider = updateTrustWorkerDataRepositoryProvider;
  }

  @Override
  public DefaultCrossSigningService get() {
    // Each call reads all thirteen providers in declaration order before constructing, so a
    // provider that throws stops construction and the providers after it are not read; whether
    // dependencies are shared between services depends on each provider's binding.
    return newInstance(myUserIdProvider.get(), sessionIdProvider.get(), cryptoStoreProvider.get(), deviceListManagerProvider.get(), initializeCrossSigningTaskProvider.get(), uploadSignaturesTaskProvider.get(), taskExecutorProvider.get(), coroutineDispatchersProvider.get(), cryptoCoroutineScopeProvider.get(), workManagerProvider.get(), outgoingKeyRequestManagerProvider.get(), crossSigningOlmProvider.get(), updateTrustWorkerDataRepositoryProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same providers in the same order.
   */
  public static DefaultCrossSigningService_Factory create(
      Provider<String> myUserIdProvider,
      Provider<String> sessionIdProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<DeviceListManager> deviceListManagerProvider,
      Provider<InitializeCrossSigningTask> initializeCrossSigningTaskProvider,
      Provider<UploadSignaturesTask> uploadSignaturesTaskProvider,
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<WorkManagerProvider> workManagerProvider,
      Provider<OutgoingKeyRequestManager> outgoingKeyRequestManagerProvider,
      Provider<CrossSigningOlm> crossSigningOlmProvider,
      Provider<UpdateTrustWorkerDataRepository> updateTrustWorkerDataRepositoryProvider) {
    return new DefaultCrossSigningService_Factory(myUserIdProvider, sessionIdProvider, cryptoStoreProvider, deviceListManagerProvider, initializeCrossSigningTaskProvider, uploadSignaturesTaskProvider, taskExecutorProvider, coroutineDispatchersProvider, cryptoCoroutineScopeProvider, workManagerProvider, outgoingKeyRequestManagerProvider, crossSigningOlmProvider, updateTrustWorkerDataRepositoryProvider);
  }

  /**
   * Builds the service directly from values that are already resolved, bypassing the providers; it
   * takes myUserId before sessionId, just like the constructor.
   */
  public static DefaultCrossSigningService newInstance(String myUserId, String sessionId,
      IMXCryptoStore cryptoStore, DeviceListManager deviceListManager,
      InitializeCrossSigningTask initializeCrossSigningTask,
      UploadSignaturesTask uploadSignaturesTask, TaskExecutor taskExecutor,
      MatrixCoroutineDispatchers coroutineDispatchers, CoroutineScope cryptoCoroutineScope,
      WorkManagerProvider workManagerProvider,
      OutgoingKeyRequestManager outgoingKeyRequestManager, CrossSigningOlm crossSigningOlm,
      UpdateTrustWorkerDataRepository updateTrustWorkerDataRepository) {
    return new DefaultCrossSigningService(myUserId, sessionId, cryptoStore, deviceListManager, initializeCrossSigningTask, uploadSignaturesTask, taskExecutor, coroutineDispatchers, cryptoCoroutineScope, workManagerProvider, outgoingKeyRequestManager, crossSigningOlm, updateTrustWorkerDataRepository);
  }
}
