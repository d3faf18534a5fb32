/*
 * Dagger factory that supplies the auth Realm configuration by calling
 * AuthModule.providesRealmConfiguration directly on AuthModule, not through its Companion. get()
 * pulls a Context, RealmKeysUtils and AuthRealmMigration from the stored providers. It passes them
 * to the static helper, which enforces a non-null result.
 */
package org.gallarel.android.sdk.internal.auth;

import android.content.Context;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.auth.db.AuthRealmMigration;
import org.gallarel.android.sdk.internal.database.RealmKeysUtils;

public final class AuthModule_ProvidesRealmConfigurationFactory implements Factory<RealmConfiguration> {
  private final Provider<Context> contextProvider;

  private final Provider<RealmKeysUtils> realmKeysUtilsProvider;

  private final Provider<AuthRealmMigration> authRealmMigrationProvider;

  public AuthModule_ProvidesRealmConfigurationFactory(Provider<Context> contextProvider,
      Provider<RealmKeysUtils> realmKeysUtilsProvider,
      Provider<AuthRealmMigration> authRealmMigrationProvider) {
    this.contextProvider = contextProvider;
    this.realmKeysUtilsProvider = realmKeysUtilsProvider;
    this.authRealmMigrationProvider = authRealmMigrationProvider;
  }

  @Override
  public RealmConfiguration get() {
    // Nothing is cached here: every get() resolves the three providers again and builds a new
    // configuration.
    return providesRealmConfiguration(contextProvider.get(), realmKeysUtilsProvider.get(), authRealmMigrationProvider.get());
  }

  public static AuthModule_ProvidesRealmConfigurationFactory create(
      Provider<Context> contextProvider, Provider<RealmKeysUtils> realmKeysUtilsProvider,
      Provider<AuthRealmMigration> authRealmMigrationProvider) {
    return new AuthModule_ProvidesRealmConfigurationFactory(contextProvider, realmKeysUtilsProvider, authRealmMigrationProvider);
  }

  public static RealmConfiguration providesRealmConfiguration(Context context, RealmKeysUtils realmKeysUtils,
      AuthRealmMigration authRealmMigration) {
    // If AuthModule.providesRealmConfiguration returns null, a NullPointerException is thrown here
    // instead of the null reaching the injection site.
    return Preconditions.checkNotNullFromProvides(AuthModule.providesRealmConfiguration(context, realmKeysUtils, authRealmMigration));
  }
}
