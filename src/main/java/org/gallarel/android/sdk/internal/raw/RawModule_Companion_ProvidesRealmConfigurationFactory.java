/*
 * Produces a RealmConfiguration by handing a RealmKeysUtils and a GlobalRealmMigration to
 * RawModule.Companion.providesRealmConfiguration. get resolves the keys provider and then the
 * migration provider on every call. The static providesRealmConfiguration can also be called with
 * ready values. RawModule_ProvidesRealmConfigurationFactory does the same work through RawModule
 * itself.
 */
package org.gallarel.android.sdk.internal.raw;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.database.RealmKeysUtils;

public final class RawModule_Companion_ProvidesRealmConfigurationFactory implements Factory<RealmConfiguration> {
  private final Provider<RealmKeysUtils> realmKeysUtilsProvider;

  private final Provider<GlobalRealmMigration> globalRealmMigrationProvider;

  public RawModule_Companion_ProvidesRealmConfigurationFactory(
      Provider<RealmKeysUtils> realmKeysUtilsProvider,
      Provider<GlobalRealmMigration> globalRealmMigrationProvider) {
    this.realmKeysUtilsProvider = realmKeysUtilsProvider;
    this.globalRealmMigrationProvider = globalRealmMigrationProvider;
  }

  @Override
  public RealmConfiguration get() {
    // Each call asks the module for a configuration again, because this factory keeps no copy.
    return providesRealmConfiguration(realmKeysUtilsProvider.get(), globalRealmMigrationProvider.get());
  }

  public static RawModule_Companion_ProvidesRealmConfigurationFactory create(
      Provider<RealmKeysUtils> realmKeysUtilsProvider,
      Provider<GlobalRealmMigration> globalRealmMigrationProvider) {
    return new RawModule_Companion_ProvidesRealmConfigurationFactory(realmKeysUtilsProvider, globalRealmMigrationProvider);
  }

  public static RealmConfiguration providesRealmConfiguration(RealmKeysUtils realmKeysUtils,
      GlobalRealmMigration globalRealmMigration) {
    // checkNotNullFromProvides rejects a null from the module with a NullPointerException, so get
    // never returns null.
    return Preconditions.checkNotNullFromProvides(RawModule.Companion.providesRealmConfiguration(realmKeysUtils, globalRealmMigration));
  }
}
