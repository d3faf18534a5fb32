/*
 * Creates a RealmIdentityStore from a RealmConfiguration supplied by a provider. get resolves the
 * configuration and passes it to newInstance, which can also be called directly.
 */
package org.gallarel.android.sdk.internal.session.identity.db;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;

public final class RealmIdentityStore_Factory implements Factory<RealmIdentityStore> {
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public RealmIdentityStore_Factory(Provider<RealmConfiguration> realmConfigurationProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public RealmIdentityStore get() {
    // The configuration provider is asked on each call, so each new store gets whatever
    // configuration that provider returns then.
    return newInstance(realmConfigurationProvider.get());
  }

  public static RealmIdentityStore_Factory create(Provider<RealmConfiguration> realmConfigurationProvider) {
    return new RealmIdentityStore_Factory(realmConfigurationProvider);
  }

  public static RealmIdentityStore newInstance(RealmConfiguration realmConfiguration) {
    return new RealmIdentityStore(realmConfiguration);
  }
}
