/*
 * Assembles a RealmPendingSessionStore from a PendingSessionMapper and a RealmConfiguration. The
 * constructor stores both providers, and each get() resolves them and passes the results, mapper
 * first, to newInstance, which calls the store's constructor. Nothing is cached here, so every
 * get() yields a new store.
 */
package org.gallarel.android.sdk.internal.auth.db;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;

public final class RealmPendingSessionStore_Factory implements Factory<RealmPendingSessionStore> {

    private final Provider<PendingSessionMapper> mapperProvider;

    private final Provider<RealmConfiguration> realmConfigurationProvider;

    public RealmPendingSessionStore_Factory(Provider<PendingSessionMapper> mapperProvider,
            Provider<RealmConfiguration> realmConfigurationProvider) {
        this.mapperProvider = mapperProvider;
        this.realmConfigurationProvider = realmConfigurationProvider;
    }

    @Override
    public RealmPendingSessionStore get() {
        return newInstance(mapperProvider.get(), realmConfigurationProvider.get());
    }

    public static RealmPendingSessionStore_Factory create(Provider<PendingSessionMapper> mapperProvider,
            Provider<RealmConfiguration> realmConfigurationProvider) {
        return new RealmPendingSessionStore_Factory(mapperProvider, realmConfigurationProvider);
    }

    /**
     * The argument order here must match the store's constructor: mapper, then configuration.
     */
    public static RealmPendingSessionStore newInstance(PendingSessionMapper mapper, RealmConfiguration realmConfiguration) {
        return new RealmPendingSessionStore(mapper, realmConfiguration);
    }
}
