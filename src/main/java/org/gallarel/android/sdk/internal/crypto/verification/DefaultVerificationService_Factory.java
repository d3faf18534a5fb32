/*
 * Builds DefaultVerificationService for dependency injection from fifteen providers, one for each
 * constructor argument. The constructor and create only store the providers. Each get call
 * resolves them and passes the results to newInstance, which calls the service constructor. One
 * dependency, the device info holder, is handed over as a Lazy rather than resolved up front. The
 * two transport factory types taken here are built by the other factory classes in this package,
 * so this factory sits at the top of that chain.
 */
package org.gallarel.android.sdk.internal.crypto.verification;

import javax.inject.Provider;

import dagger.Lazy;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.api.session.crypto.crosssigning.CrossSigningService;
import org.gallarel.android.sdk.internal.crypto.DeviceListManager;
import org.gallarel.android.sdk.internal.crypto.MyDeviceInfoHolder;
import org.gallarel.android.sdk.internal.crypto.OutgoingKeyRequestManager;
import org.gallarel.android.sdk.internal.crypto.SecretShareManager;
import org.gallarel.android.sdk.internal.crypto.actions.SetDeviceVerificationAction;
import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;
import org.gallarel.android.sdk.internal.task.TaskExecutor;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Every get call ends in a constructor call through newInstance, so each call yields a separate
 * DefaultVerificationService; any sharing of one instance has to come from the provider that wraps
 * this factory.
 */
public final class DefaultVerificationService_Factory implements Factory<DefaultVerificationService> {
  /**
   * Both this and deviceIdProvider are String providers, so only their position tells them apart;
   * swapping them in create or the constructor still compiles but gives the service a user id
   * where it expects a device id.
   */
  private final Provider<String> userIdProvider;

  private final Provider<String> deviceIdProvider;

  private final Provider<IMXCryptoStore> cryptoStoreProvider;

  private final Provider<OutgoingKeyRequestManager> outgoingKeyRequestManagerProvider;

  private final Provider<SecretShareManager> secretShareManagerProvider;

  private final Provider<MyDeviceInfoHolder> myDeviceInfoHolderProvider;

  private final Provider<DeviceListManager> deviceListManagerProvider;

  private final Provider<SetDeviceVerificationAction> setDeviceVerificationActionProvider;

  private final Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  private final Provider<VerificationTransportRoomMessageFactory> verificationTransportRoomMessageFactoryProvider;

  private final Provider<VerificationTransportToDeviceFactory> verificationTransportToDeviceFactoryProvider;

  private final Provider<CrossSigningService> crossSigningServiceProvider;

  private final Provider<CoroutineScope> cryptoCoroutineScopeProvider;

  private final Provider<TaskExecutor> taskExecutorProvider;

  private final Provider<Clock> clockProvider;

  /**
   * Only stores the providers and calls get on none of them, so building the factory never forces
   * any dependency to be created; the argument order must match the parameter order of create.
   */
  public DefaultVerificationService_Factory(Provider<String> userIdProvider,
      Provider<String> deviceIdProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<OutgoingKeyRequestManager> outgoingKeyRequestManagerProvider,
      Provider<SecretShareManager> secretShareManagerProvider,
      Provider<MyDeviceInfoHolder> myDeviceInfoHolderProvider,
      Provider<DeviceListManager> deviceListManagerProvider,
      Provider<SetDeviceVerificationAction> setDeviceVerificationActionProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<VerificationTransportRoomMessageFactory> verificationTransportRoomMessageFactoryProvider,
      Provider<VerificationTransportToDeviceFactory> verificationTransportToDeviceFactoryProvider,
      Provider<CrossSigningService> crossSigningServiceProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<Clock> clockProvider) {
    this.userIdProvider = userIdProvider;
    this.deviceIdProvider = deviceIdProvider;
    this.cryptoStoreProvider = cryptoStoreProvider;
    this.outgoingKeyRequestManagerProvider = outgoingKeyRequestManagerProvider;
    this.secretShareManagerProvider = secretShareManagerProvider;
    this.myDeviceInfoHolderProvider = myDeviceInfoHolderProvider;
    this.deviceListManagerProvider = deviceListManagerProvider;
    this.setDeviceVerificationActionProvider = setDeviceVerificationActionProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.verificationTransportRoomMessageFactoryProvider = verificationTransportRoomMessageFactoryProvider;
    this.verificationTransportToDeviceFactoryProvider = verificationTransportToDeviceFactoryProvider;
    this.crossSigningServiceProvider = crossSigningServiceProvider;
    this.cryptoCoroutineScopeProvider = cryptoCoroutineScopeProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public DefaultVerificationService get() {
    // Java evaluates the arguments left to right, so the providers are resolved in the order
    // shown, and an exception from one stops the ones after it. The device info holder provider is
    // not resolved here: DoubleCheck.lazy wraps it in a Lazy that calls the provider on its first
    // get and returns the cached value after that, so the holder is only built when the service
    // first needs it.
    return newInstance(userIdProvider.get(), deviceIdProvider.get(), cryptoStoreProvider.get(), outgoingKeyRequestManagerProvider.get(), secretShareManagerProvider.get(), DoubleCheck.lazy(myDeviceInfoHolderProvider), deviceListManagerProvider.get(), setDeviceVerificationActionProvider.get(), coroutineDispatchersProvider.get(), verificationTransportRoomMessageFactoryProvider.get(), verificationTransportToDeviceFactoryProvider.get(), crossSigningServiceProvider.get(), cryptoCoroutineScopeProvider.get(), taskExecutorProvider.get(), clockProvider.get());
  }

  /**
   * Static entry point that the generated component uses to wire this factory; it only forwards
   * the providers to the constructor in the same order.
   */
  public static DefaultVerificationService_Factory create(Provider<String> userIdProvider,
      Provider<String> deviceIdProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider,
      Provider<OutgoingKeyRequestManager> outgoingKeyRequestManagerProvider,
      Provider<SecretShareManager> secretShareManagerProvider,
      Provider<MyDeviceInfoHolder> myDeviceInfoHolderProvider,
      Provider<DeviceListManager> deviceListManagerProvider,
      Provider<SetDeviceVerificationAction> setDeviceVerificationActionProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<VerificationTransportRoomMessageFactory> verificationTransportRoomMessageFactoryProvider,
      Provider<VerificationTransportToDeviceFactory> verificationTransportToDeviceFactoryProvider,
      Provider<CrossSigningService> crossSigningServiceProvider,
      Provider<CoroutineScope> cryptoCoroutineScopeProvider,
      Provider<TaskExecutor> taskExecutorProvider,
      Provider<Clock> clockProvider) {
    return new DefaultVerificationService_Factory(userIdProvider, deviceIdProvider, cryptoStoreProvider, outgoingKeyRequestManagerProvider, secretShareManagerProvider, myDeviceInfoHolderProvider, deviceListManagerProvider, setDeviceVerificationActionProvider, coroutineDispatchersProvider, verificationTransportRoomMessageFactoryProvider, verificationTransportToDeviceFactoryProvider, crossSigningServiceProvider, cryptoCoroutineScopeProvider, taskExecutorProvider, clockProvider);
  }

  /**
   * Builds the service from already resolved values, skipping the providers, so a caller can
   * supply concrete objects, for example in a test; myDeviceInfoHolder must be given as a Lazy,
   * matching what get passes.
   */
  public static DefaultVerificationService newInstance(String userId, String deviceId,
      IMXCryptoStore cryptoStore, OutgoingKeyRequestManager outgoingKeyRequestManager,
      SecretShareManager secretShareManager, Lazy<MyDeviceInfoHolder> myDeviceInfoHolder,
      DeviceListManager deviceListManager, SetDeviceVerificationAction setDeviceVerificationAction,
      MatrixCoroutineDispatchers coroutineDispatchers,
      VerificationTransportRoomMessageFactory verificationTransportRoomMessageFactory,
      VerificationTransportToDeviceFactory verificationTransportToDeviceFactory,
      CrossSigningService crossSigningService, CoroutineScope cryptoCoroutineScope,
      TaskExecutor taskExecutor, Clock clock) {
    // The argument order here must match the DefaultVerificationService constructor exactly, since
    // userId and deviceId share a type and would not be caught if swapped.
    return new DefaultVerificationService(userId, deviceId, cryptoStore, outgoingKeyRequestManager, secretShareManager, myDeviceInfoHolder, deviceListManager, setDeviceVerificationAction, coroutineDispatchers, verificationTransportRoomMessageFactory, verificationTransportToDeviceFactory, crossSigningService, cryptoCoroutineScope, taskExecutor, clock);
  }
}
