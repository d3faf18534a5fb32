/*
 * Supplies a RealmConfiguration to Dagger by resolving four dependencies from their providers and
 * passing them to IdentityModule.Companion.providesIdentityRealmConfiguration. There are two entry
 * points. Code holding an instance made by create calls get. Code that already has the four values
 * calls the static providesIdentityRealmConfiguration. Both end in the same companion call and the
 * same null check.
 */
package org.gallarel.android.sdk.internal.session.identity;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.database.RealmKeysUtils;
import org.gallarel.android.sdk.internal.session.identity.db.RealmIdentityStoreMigration;

public final class IdentityModule_Companion_ProvidesIdentityRealmConfigurationFactory implements Factory<RealmConfiguration> {
  /**
   * The providers themselves are kept, not their values, so each get call asks every provider
   * again; this class caches nothing.
   */
  private final Provider<RealmKeysUtils> realmKeysUtilsProvider;

  private final Provider<RealmIdentityStoreMigration> realmIdentityStoreMigrationProvider;

  private final Provider<File> directoryProvider;

  private final Provider<String> userMd5Provider;

  public IdentityModule_Companion_ProvidesIdentityRealmConfigurationFactory(
      Provider<RealmKeysUtils> realmKeysUtilsProvider,
      Provider<RealmIdentityStoreMigration> realmIdentityStoreMigrationProvider,
      Provider<File> directoryProvider,
      Provider<String> userMd5Provider) {
    this.realmKeysUtilsProvider = realmKeysUtilsProvider;
    this.realmIdentityStoreMigrationProvider = realmIdentityStoreMigrationProvider;
    this.directoryProvider = directoryProvider;
    this.userMd5Provider = userMd5Provider;
  }

  @Override
  public RealmConfiguration get() {
    // Java evaluates arguments left to right, so the key utility, migration, directory and userMd5
    // providers are queried in that order. If one throws, the later ones are never asked.
    return providesIdentityRealmConfiguration(realmKeysUtilsProvider.get(), realmIdentityStoreMigrationProvider.get(), directoryProvider.get(), userMd5Provider.get());
  }

  public static IdentityModule_Companion_ProvidesIdentityRealmConfigurationFactory create(
      Provider<RealmKeysUtils> realmKeysUtilsProvider,
      Provider<RealmIdentityStoreMigration> realmIdentityStoreMigrationProvider,
      Provider<File> directoryProvider,
      Provider<String> userMd5Provider) {
    return new IdentityModule_Companion_ProvidesIdentityRealmConfigurationFactory(realmKeysUtilsProvider, realmIdentityStoreMigrationProvider, directoryProvider, userMd5Provider);
  }

  public static RealmConfiguration providesIdentityRealmConfiguration(RealmKeysUtils realmKeysUtils,
      RealmIdentityStoreMigration realmIdentityStoreMigration, File directory, String userMd5) {
    // checkNotNullFromProvides turns a null result from the companion method into a
    // NullPointerException, so get never hands out a null configuration.
    return Preconditions.checkNotNullFromProvides(IdentityModule.Companion.providesIdentityRealmConfiguration(realmKeysUtils, realmIdentityStoreMigration, directory, userMd5));
  }
}
