/*
 * Performs Dagger member injection for UpdateTrustWorker: it sets fields on an instance that
 * already exists instead of building one. The constructor and create store seven providers;
 * injectMembers then reads each one and writes its value through a matching static inject method.
 * Each of those methods assigns the field directly, so those fields must be visible to this
 * package and must not be final. The static methods can also be called on their own to set a
 * single field, for example in a test.
 */
package org.gallarel.android.sdk.internal.crypto.crosssigning;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import org.gallarel.android.sdk.internal.crypto.store.IMXCryptoStore;
import org.gallarel.android.sdk.internal.crypto.store.db.mapper.CrossSigningKeysMapper;
import org.gallarel.android.sdk.internal.di.CryptoDatabase;
import org.gallarel.android.sdk.internal.di.SessionDatabase;
import org.gallarel.android.sdk.internal.di.UserId;

import dagger.MembersInjector;

public final class UpdateTrustWorker_MembersInjector implements MembersInjector<UpdateTrustWorker> {
  private final Provider<DefaultCrossSigningService> crossSigningServiceProvider;

  private final Provider<RealmConfiguration> cryptoRealmConfigurationProvider;

  private final Provider<RealmConfiguration> sessionRealmConfigurationProvider;

  private final Provider<String> myUserIdProvider;

  private final Provider<CrossSigningKeysMapper> crossSigningKeysMapperProvider;

  private final Provider<UpdateTrustWorkerDataRepository> updateTrustWorkerDataRepositoryProvider;

  private final Provider<IMXCryptoStore> cryptoStoreProvider;

  public UpdateTrustWorker_MembersInjector(
      Provider<DefaultCrossSigningService> crossSigningServiceProvider,
      Provider<RealmConfiguration> cryptoRealmConfigurationProvider,
      Provider<RealmConfiguration> sessionRealmConfigurationProvider,
      Provider<String> myUserIdProvider,
      Provider<CrossSigningKeysMapper> crossSigningKeysMapperProvider,
      Provider<UpdateTrustWorkerDataRepository> updateTrustWorkerDataRepositoryProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider) {
    this.crossSigningServiceProvider = crossSigningServiceProvider;
    this.cryptoRealmConfigurationProvider = cryptoRealmConfigurationProvider;
    this.sessionRealmConfigurationProvider = sessionRealmConfigurationProvider;
    this.myUserIdProvider = myUserIdProvider;
    this.crossSigningKeysMapperProvider = crossSigningKeysMapperProvider;
    this.updateTrustWorkerDataRepositoryProvider = updateTrustWorkerDataRepositoryProvider;
    this.cryptoStoreProvider = cryptoStoreProvider;
  }

  public static MembersInjector<UpdateTrustWorker> create(
      Provider<DefaultCrossSigningService> crossSigningServiceProvider,
      Provider<RealmConfiguration> cryptoRealmConfigurationProvider,
      Provider<RealmConfiguration> sessionRealmConfigurationProvider,
      Provider<String> myUserIdProvider,
      Provider<CrossSigningKeysMapper> crossSigningKeysMapperProvider,
      Provider<UpdateTrustWorkerDataRepository> updateTrustWorkerDataRepositoryProvider,
      Provider<IMXCryptoStore> cryptoStoreProvider) {
    return new UpdateTrustWorker_MembersInjector(crossSigningServiceProvider, cryptoRealmConfigurationProvider, sessionRealmConfigurationProvider, myUserIdProvider, crossSigningKeysMapperProvider, updateTrustWorkerDataRepositoryProvider, cryptoStoreProvider);
  }

  /**
   * Fields are assigned in the order listed, and each provider is read once per call; if a
   * provider throws, the fields assigned before it stay set and the later ones stay untouched.
   * Calling this twice replaces every field with newly provided values.
   */
  @Override
  public void injectMembers(UpdateTrustWorker instance) {
    injectCrossSigningService(instance, crossSigningServiceProvider.get());
    injectCryptoRealmConfiguration(instance, cryptoRealmConfigurationProvider.get());
    injectSessionRealmConfiguration(instance, sessionRealmConfigurationProvider.get());
    injectMyUserId(instance, myUserIdProvider.get());
    injectCrossSigningKeysMapper(instance, crossSigningKeysMapperProvider.get());
    injectUpdateTrustWorkerDataRepository(instance, updateTrustWorkerDataRepositoryProvider.get());
    injectCryptoStore(instance, cryptoStoreProvider.get());
  }

  /**
   * Overwrites any value already in the field, and makes no null check, so a null argument is
   * stored as it is.
   */
  public static void injectCrossSigningService(UpdateTrustWorker instance,
      DefaultCrossSigningService crossSigningService) {
    instance.crossSigningService = crossSigningService;
  }

  @CryptoDatabase
  public static void injectCryptoRealmConfiguration(UpdateTrustWorker instance,
      RealmConfiguration cryptoRealmConfiguration) {
    instance.cryptoRealmConfiguration = cryptoRealmConfiguration;
  }

  @SessionDatabase
  public static void injectSessionRealmConfiguration(UpdateTrustWorker instance,
      RealmConfiguration sessionRealmConfiguration) {
    instance.sessionRealmConfiguration = sessionRealmConfiguration;
  }

  @UserId
  public static void injectMyUserId(UpdateTrustWorker instance, String myUserId) {
    instance.myUserId = myUserId;
  }

  public static void injectCrossSigningKeysMapper(UpdateTrustWorker instance,
      CrossSigningKeysMapper crossSigningKeysMapper) {
    instance.crossSigningKeysMapper = crossSigningKeysMapper;
  }

  public static void injectUpdateTrustWorkerDataRepository(UpdateTrustWorker instance,
      UpdateTrustWorkerDataRepository updateTrustWorkerDataRepository) {
    instance.updateTrustWorkerDataRepository = updateTrustWorkerDataRepository;
  }

  public static void injectCryptoStore(UpdateTrustWorker instance, IMXCryptoStore cryptoStore) {
    instance.cryptoStore = cryptoStore;
  }
}
