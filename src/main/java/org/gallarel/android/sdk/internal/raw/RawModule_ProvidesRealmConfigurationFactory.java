package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import io.realm.RealmConfiguration;

import jd.d_2;
import jd.g_2;

import org.gallarel.android.sdk.internal.database.RealmKeysUtils;

/**
 * This mirrors the companion factory but calls RawModule.providesRealmConfiguration directly, so
 * the two can diverge if only one module method changes.
 */
public final class RawModule_ProvidesRealmConfigurationFactory implements d_2<RealmConfiguration> {
  private final a_2<RealmKeysUtils> realmKeysUtilsProvider;

  private final a_2<GlobalRealmMigration> globalRealmMigrationProvider;

  public RawModule_ProvidesRealmConfigurationFactory(
      a_2<RealmKeysUtils> realmKeysUtilsProvider,
      a_2<GlobalRealmMigration> globalRealmMigrationProvider) {
    this.realmKeysUtilsProvider = realmKeysUtilsProvider;
    this.globalRealmMigrationProvider = globalRealmMigrationProvider;
  }

  @Override
  public RealmConfiguration get() {
    // Both providers are resolved on every call, RealmKeysUtils first and then
    // GlobalRealmMigration, with nothing cached here.
    return providesRealmConfiguration(realmKeysUtilsProvider.get(), globalRealmMigrationProvider.get());
  }

  public static RawModule_ProvidesRealmConfigurationFactory create(
      a_2<RealmKeysUtils> realmKeysUtilsProvider,
      a_2<GlobalRealmMigration> globalRealmMigrationProvider) {
    return new RawModule_ProvidesRealmConfigurationFactory(realmKeysUtilsProvider, globalRealmMigrationProvider);
  }

  public static RealmConfiguration providesRealmConfiguration(RealmKeysUtils realmKeysUtils,
      GlobalRealmMigration globalRealmMigration) {
    return g_2.e(RawModule.providesRealmConfiguration(realmKeysUtils, globalRealmMigration));
  }
}
