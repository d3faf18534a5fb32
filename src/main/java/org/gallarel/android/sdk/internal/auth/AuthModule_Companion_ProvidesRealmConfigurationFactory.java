/*
 * Dagger factory that supplies the auth module's Realm configuration by delegating to the
 * providesRealmConfiguration method reached through AuthModule.Companion. It holds providers for
 * the Android Context, RealmKeysUtils and AuthRealmMigration. get() resolves all three and
 * forwards them to the static providesRealmConfiguration, which rejects a null result.
 */
package org.gallarel.android.sdk.internal.auth;

import android.content.Context;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.auth.db.AuthRealmMigration;
import org.gallarel.android.sdk.internal.database.RealmKeysUtils;

public final class AuthModule_Companion_ProvidesRealmConfigurationFactory implements Factory<RealmConfiguration> {
  private final Provider<Context> contextProvider;

  private final Provider<RealmKeysUtils> realmKeysUtilsProvider;

  private final Provider<AuthRealmMigration> authRealmMigrationProvider;

  public AuthModule_Companion_ProvidesRealmConfigurationFactory(Provider<Context> contextProvider,
      Provider<RealmKeysUtils> realmKeysUtilsProvider,
      Provider<AuthRealmMigration> authRealmMigrationProvider) {
    this.contextProvider = contextProvider;
    this.realmKeysUtilsProvider = realmKeysUtilsProvider;
    this.authRealmMigrationProvider = authRealmMigrationProvider;
  }

  @Override
  public RealmConfiguration get() {
    // The providers are resolved in argument order each time, and the configuration is rebuilt on
    // every call rather than cached here.
    return providesRealmConfiguration(contextProvider.get(), realmKeysUtilsProvider.get(), authRealmMigrationProvider.get());
  }

  public static AuthModule_Companion_ProvidesRealmConfigurationFactory create(
      Provider<Context> contextProvider, Provider<RealmKeysUtils> realmKeysUtilsProvider,
      Provider<AuthRealmMigration> authRealmMigrationProvider) {
    return new AuthModule_Companion_ProvidesRealmConfigurationFactory(contextProvider, realmKeysUtilsProvider, authRealmMigrationProvider);
  }

  public static RealmConfiguration providesRealmConfiguration(Context context, RealmKeysUtils realmKeysUtils,
      AuthRealmMigration authRealmMigration) {
    // checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
    // callers never receive a null RealmConfiguration.
    return Preconditions.checkNotNullFromProvides(AuthModule.Companion.providesRealmConfiguration(context, realmKeysUtils, authRealmMigration));
  }
}
