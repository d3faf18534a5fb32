package org.gallarel.android.sdk.internal.crypto.secrets;

import ce.a_2;

import jd.d_2;

import kotlinx.coroutines.CoroutineScope;

import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.api.session.accountdata.SessionAccountDataService;
import org.gallarel.android.sdk.internal.crypto.SecretShareManager;

/**
 * Builds DefaultSharedSecretStorageService from five stored sources. It keeps no built service, so
 * each get call returns a new instance.
 */
public final class DefaultSharedSecretStorageService_Factory implements d_2<DefaultSharedSecretStorageService> {
  private final a_2<String> userIdProvider;

  private final a_2<SessionAccountDataService> accountDataServiceProvider;

  private final a_2<SecretShareManager> secretShareManagerProvider;

  private final a_2<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  private final a_2<CoroutineScope> cryptoCoroutineScopeProvider;

  public DefaultSharedSecretStorageService_Factory(a_2<String> userIdProvider,
      a_2<SessionAccountDataService> accountDataServiceProvider,
      a_2<SecretShareManager> secretShareManagerProvider,
      a_2<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      a_2<CoroutineScope> cryptoCoroutineScopeProvider) {
    // All five are stored unchecked. A null source fails only when get reads it, not at
    // construction.
    this.userIdProvider = userIdProvider;
    this.accountDataServiceProvider = accountDataServiceProvider;
    this.secretShareManagerProvider = secretShareManagerProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.cryptoCoroutineScopeProvider = cryptoCoroutineScopeProvider;
  }

  @Override
  public DefaultSharedSecretStorageService get() {
    // All five sources are read on every call, in constructor order: user id, account data
    // service, secret share manager, dispatchers, then crypto scope.
    return newInstance(userIdProvider.get(), accountDataServiceProvider.get(), secretShareManagerProvider.get(), coroutineDispatchersProvider.get(), cryptoCoroutineScopeProvider.get());
  }

  public static DefaultSharedSecretStorageService_Factory create(
      a_2<String> userIdProvider,
      a_2<SessionAccountDataService> accountDataServiceProvider,
      a_2<SecretShareManager> secretShareManagerProvider,
      a_2<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      a_2<CoroutineScope> cryptoCoroutineScopeProvider) {
    return new DefaultSharedSecretStorageService_Factory(userIdProvider, accountDataServiceProvider, secretShareManagerProvider, coroutineDispatchersProvider, cryptoCoroutineScopeProvider);
  }

  public static DefaultSharedSecretStorageService newInstance(String userId,
      SessionAccountDataService accountDataService, SecretShareManager secretShareManager,
      MatrixCoroutineDispatchers coroutineDispatchers, CoroutineScope cryptoCoroutineScope) {
    // Takes already resolved values, so code that holds them can build the service without any
    // source objects.
    return new DefaultSharedSecretStorageService(userId, accountDataService, secretShareManager, coroutineDispatchers, cryptoCoroutineScope);
  }
}
