/*
 * Builds DefaultKeysBackupService objects for dependency injection. The factory receives one
 * javax.inject.Provider for each of the 21 constructor arguments and keeps them in final fields.
 * Each get() pulls one value from every provider and hands all of them to newInstance, which calls
 * the service constructor. create is a static route to the same constructor, and newInstance
 * serves callers that already hold resolved values. Apart from the providers, the factory keeps no
 * state, so it never shares or caches a service itself.
 */
package org.gallarel.android.sdk.internal.crypto.keysbackup;

import javax.inject.Provider;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import org.gallarel.android.sdk.api.MatrixConfiguration;
import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.api.auth.data.Credentials;
import org.gallarel.android.sdk.internal.crypto.InboundGroupSessionStore;
import org.gallarel.android.sdk.internal.crypto.MXOlmDevice;
import org.gallarel.android.sdk.internal.crypto.ObjectSigner;
import org.gallarel.android.sdk.internal.crypto.actions.MegolmSessionDataImporter;
import org.gallarel.android.sdk.internal.crypto.crosssigning.CrossSigningOlm;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.CreateKeysBackupVersionTask;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.DeleteBackupTask;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.GetKeysBackupLastVersionTask;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.GetKeysBackupVersionTask;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.GetRoomSessionDataTask;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.GetRoomSessionsDataTask;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.GetSessionsDataTask;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.StoreSessionsDataTask;
import org.gallarel.android.sdk.internal.crypto.keysbackup.tasks.UpdateKeysBackupVersionTask;
import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;
import org.gallarel.android.sdk.internal.task.TaskExecutor;

/**
 * Because dagger.internal.Factory extends javax.inject.Provider, this factory can be passed
 * anywhere a Provider<DefaultKeysBackupService> is expected.
 */
public final class DefaultKeysBackupService_Factory implements Factory<DefaultKeysBackupService> {
  /**
   * Supplies the user id string that is passed first to the service constructor. The factory
   * passes it on without inspecting or validating it.
   */
  private final Provider<String> userIdProvider;

  private final Provider<Credentials> credentialsProvider;

  /**
   * Each field holds a provider rather than a value, so the dependency is looked up only when
   * get() runs, not when the factory is built.
   */
  private final Provider<IMXCryptoStore> cryptoStoreProvider;

  private final Provider<MXOlmDevice> olmDeviceProvider;

  private final Provider<ObjectSigner> objectSignerProvider;

  private final Provider<CrossSigningOlm> crossSigningOlmProvider;

  private final Provider<MegolmSessionDataImporter> megolmSessionDataImporterProvider;

  private final Provider<CreateKeysBackupVersionTask> createKeysBackupVersionTaskProvider;

  private final Provider<DeleteBackupTask> deleteBackupTaskProvider;

  private final Provider<GetKeysBackupLastVersionTask> getKeysBackupLastVersionTaskProvider;

  private final Provider<GetKeysBackupVersionTask> getKeysBackupVersionTaskProvider;

  private final Provider<GetRoomSessionDataTask> getRoomSessionDataTaskProvider;

  private final Provider<GetRoomSessionsDataTask> getRoomSessionsDataTaskProvider;

  private final Provider<GetSessionsDataTask> getSessionsDataTaskProvider;

  private final Provider<StoreSessionsDataTask> storeSessionDataTaskProvider;

  private final Provider<UpdateKeysBackupVersionTask> updateKeysBackupVersionTaskProvider;

  private final Provider<TaskExecutor> taskExecutorProvider;

  private final Provider<MatrixConfiguration> matrixConfigurationProvider;

  private final Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider;

  private final Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  /**
   * Supplies the CoroutineScope that the service receives. The factory neither creates nor cancels
   * this scope, so its lifetime is set by whatever binding backs this provider.
   */
  private final Provider<CoroutineScope> cryptoCoroutineScopeProvider;

  /**
   * Stores the providers without calling them and without null checks. Nothing is resolved here,
   * so building the factory is cheap. A null provider shows up only later, as a
   * NullPointerException when get() dereferences it.
   */
  public DefaultKeysBackupService_Factory(Provider<String> userIdProvider,
      Provider<Credentials> credentialsProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<MXOlmDevice> olmDeviceProvider,
      Provider<ObjectSigner> objectSignerProvider,
      Provider<CrossSigningOlm> crossSigningOlmProvider,
      Provider<MegolmSessionDataImporter> megolmSessionDataImporterProvider,
      Provider<CreateKeysBackupVersionTask> createKeysBackupVersionTaskProvider,
      Provider<DeleteBackupTask> deleteBackupTaskProvider,
      Provider<GetKeysBackupLastVersionTask> getKeysBackupLastVersionTaskProvider,
      Provider<GetKeysBackupVersionTask> getKeysBackupVersionTaskProvider,
      Provider<GetRoomSessionDataTask> getRoomSessionDataTaskProvider,
      Provider<GetRoomSessionsDataTask> getRoomSessionsDataTaskProvider,
      Provider<GetSessionsDataTask> getSessionsDataTaskProvider,
      Provider<StoreSessionsDataTask> storeSessionDataTaskProvider,
      Provider<UpdateKeysBackupVersionTask> updateKeysBackupVersionTaskProvider,
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<MatrixConfiguration> matrixConfigurationProvider,
      Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider) {
    // The order of these assignments has no effect. Only the argument order in get(), create and
    // newInstance has to line up with the parameters.
    this.userIdProvider = userIdProvider;
    this.credentialsProvider = credentialsProvider;
    this.cryptoStoreProvider = cryptoStoreProvider;
    this.olmDeviceProvider = olmDeviceProvider;
    this.objectSignerProvider = objectSignerProvider;
    this.crossSigningOlmProvider = crossSigningOlmProvider;
    this.megolmSessionDataImporterProvider = megolmSessionDataImporterProvider;
    this.createKeysBackupVersionTaskProvider = createKeysBackupVersionTaskProvider;
    this.deleteBackupTaskProvider = deleteBackupTaskProvider;
    this.getKeysBackupLastVersionTaskProvider = getKeysBackupLastVersionTaskProvider;
    this.getKeysBackupVersionTaskProvider = getKeysBackupVersionTaskProvider;
    this.getRoomSessionDataTaskProvider = getRoomSessionDataTaskProvider;
    this.getRoomSessionsDataTaskProvider = getRoomSessionsDataTaskProvider;
    this.getSessionsDataTaskProvider = getSessionsDataTaskProvider;
    this.storeSessionDataTaskProvider = storeSessionDataTaskProvider;
    this.updateKeysBackupVersionTaskProvider = updateKeysBackupVersionTaskProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.matrixConfigurationProvider = matrixConfigurationProvider;
    this.inboundGroupSessionStoreProvider = inboundGroupSessionStoreProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.cryptoCoroutineScopeProvider = cryptoCoroutineScopeProvider;
  }

  /**
   * Resolves every dependency again on each call and builds a fresh DefaultKeysBackupService, so
   * two calls give two distinct services. Whether the dependencies inside them are shared depends
   * on how each provider is scoped, which this class does not control.
   */
  @Override
  public DefaultKeysBackupService get() {
    // Java evaluates arguments left to right, so the providers are called in field order, from
    // userIdProvider to cryptoCoroutineScopeProvider. If one of them throws, the providers to its
    // left have already been called and no service is built.
    return newInstance(userIdProvider.get(), credentialsProvider.get(), cryptoStoreProvider.get(), olmDeviceProvider.get(), objectSignerProvider.get(), crossSigningOlmProvider.get(), megolmSessionDataImporterProvider.get(), createKeysBackupVersionTaskProvider.get(), deleteBackupTaskProvider.get(), getKeysBackupLastVersionTaskProvider.get(), getKeysBackupVersionTaskProvider.get(), getRoomSessionDataTaskProvider.get(), getRoomSessionsDataTaskProvider.get(), getSessionsDataTaskProvider.get(), storeSessionDataTaskProvider.get(), updateKeysBackupVersionTaskProvider.get(), taskExecutorProvider.get(), matrixConfigurationProvider.get(), inboundGroupSessionStoreProvider.get(), coroutineDispatchersProvider.get(), cryptoCoroutineScopeProvider.get());
  }

  /**
   * Static counterpart of the constructor, taking the same 21 providers in the same order. It adds
   * no caching and no checks, so create(...).get() behaves exactly like calling get() on a factory
   * built with new.
   */
  public static DefaultKeysBackupService_Factory create(
      Provider<String> userIdProvider,
      Provider<Credentials> credentialsProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<MXOlmDevice> olmDeviceProvider,
      Provider<ObjectSigner> objectSignerProvider,
      Provider<CrossSigningOlm> crossSigningOlmProvider,
      Provider<MegolmSessionDataImporter> megolmSessionDataImporterProvider,
      Provider<CreateKeysBackupVersionTask> createKeysBackupVersionTaskProvider,
      Provider<DeleteBackupTask> deleteBackupTaskProvider,
      Provider<GetKeysBackupLastVersionTask> getKeysBackupLastVersionTaskProvider,
      Provider<GetKeysBackupVersionTask> getKeysBackupVersionTaskProvider,
      Provider<GetRoomSessionDataTask> getRoomSessionDataTaskProvider,
      Provider<GetRoomSessionsDataTask> getRoomSessionsDataTaskProvider,
      Provider<GetSessionsDataTask> getSessionsDataTaskProvider,
      Provider<StoreSessionsDataTask> storeSessionDataTaskProvider,
      Provider<UpdateKeysBackupVersionTask> updateKeysBackupVersionTaskProvider,
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<MatrixConfiguration> matrixConfigurationProvider,
      Provider<InboundGroupSessionStore> inboundGroupSessionStoreProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider) {
    return new DefaultKeysBackupService_Factory(userIdProvider, credentialsProvider, cryptoStoreProvider, olmDeviceProvider, objectSignerProvider, crossSigningOlmProvider, megolmSessionDataImporterProvider, createKeysBackupVersionTaskProvider, deleteBackupTaskProvider, getKeysBackupLastVersionTaskProvider, getKeysBackupVersionTaskProvider, getRoomSessionDataTaskProvider, getRoomSessionsDataTaskProvider, getSessionsDataTaskProvider, storeSessionDataTaskProvider, updateKeysBackupVersionTaskProvider, taskExecutorProvider, matrixConfigurationProvider, inboundGroupSessionStoreProvider, coroutineDispatchersProvider, cryptoCoroutineScopeProvider);
  }

  /**
   * Takes values that are already resolved, so it needs no Provider at all. Because get() also
   * goes through here, this is the one place where the argument order of the service constructor
   * is written out.
   */
  public static DefaultKeysBackupService newInstance(String userId, Credentials credentials,
      IMXCryptoStore cryptoStore, MXOlmDevice olmDevice, ObjectSigner objectSigner,
      CrossSigningOlm crossSigningOlm, MegolmSessionDataImporter megolmSessionDataImporter,
      CreateKeysBackupVersionTask createKeysBackupVersionTask,
      DeleteBackupTask deleteBackupTask, GetKeysBackupLastVersionTask getKeysBackupLastVersionTask,
      GetKeysBackupVersionTask getKeysBackupVersionTask,
      GetRoomSessionDataTask getRoomSessionDataTask,
      GetRoomSessionsDataTask getRoomSessionsDataTask, GetSessionsDataTask getSessionsDataTask,
      StoreSessionsDataTask storeSessionDataTask,
      UpdateKeysBackupVersionTask updateKeysBackupVersionTask, TaskExecutor taskExecutor,
      MatrixConfiguration matrixConfiguration, InboundGroupSessionStore inboundGroupSessionStore,
      MatrixCoroutineDispatchers coroutineDispatchers, CoroutineScope cryptoCoroutineScope) {
    // Passes every argument straight through in the same position. If the service constructor's
    // parameter list changes, this call, get(), create and the constructor above must all change
    // with it.
    return new DefaultKeysBackupService(userId, credentials, cryptoStore, olmDevice, objectSigner, crossSigningOlm, megolmSessionDataImporter, createKeysBackupVersionTask, deleteBackupTask, getKeysBackupLastVersionTask, getKeysBackupVersionTask, getRoomSessionDataTask, getRoomSessionsDataTask, getSessionsDataTask, storeSessionDataTask, updateKeysBackupVersionTask, taskExecutor, matrixConfiguration, inboundGroupSessionStore, coroutineDispatchers, cryptoCoroutineScope);
  }
}
