package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import io.realm.RealmConfiguration;

import jd.d_2;
import jd.g_2;

import org.gallarel.android.sdk.internal.database.RealmKeysUtils;

/**
 * This is the companion counterpart of RawModule_ProvidesRealmConfigurationFactory. Both take the
 * same two inputs but call different RawModule entry points.
 */
public final class RawModule_Companion_ProvidesRealmConfigurationFactory implements d_2<RealmConfiguration> {
  private final a_2<RealmKeysUtils> realmKeysUtilsProvider;

  private final a_2<GlobalRealmMigration> globalRealmMigrationProvider;

  public RawModule_Companion_ProvidesRealmConfigurationFactory(
      a_2<RealmKeysUtils> realmKeysUtilsProvider,
      a_2<GlobalRealmMigration> globalRealmMigrationProvider) {
    this.realmKeysUtilsProvider = realmKeysUtilsProvider;
    this.globalRealmMigrationProvider = globalRealmMigrationProvider;
  }

  @Override
  public RealmConfiguration get() {
    // Nothing is cached here. Every get() resolves RealmKeysUtils, then GlobalRealmMigration, and
    // calls the companion again.
    return providesRealmConfiguration(realmKeysUtilsProvider.get(), globalRealmMigrationProvider.get());
  }

  public static RawModule_Companion_ProvidesRealmConfigurationFactory create(
      a_2<RealmKeysUtils> realmKeysUtilsProvider,
      a_2<GlobalRealmMigration> globalRealmMigrationProvider) {
    return new RawModule_Companion_ProvidesRealmConfigurationFactory(realmKeysUtilsProvider, globalRealmMigrationProvider);
  }

  public static RealmConfiguration providesRealmConfiguration(RealmKeysUtils realmKeysUtils,
      GlobalRealmMigration globalRealmMigration) {
    return g_2.e(RawModule.Companion.providesRealmConfiguration(realmKeysUtils, globalRealmMigration));
  }
}
