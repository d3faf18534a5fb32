/*
 * Assembles a RealmSessionParamsStore from a SessionParamsMapper and a RealmConfiguration. The
 * providers are kept from construction, and get() resolves both on every call before handing them
 * to newInstance. Every call therefore returns a separate store, even when the providers return
 * the same mapper and configuration.
 */
package org.gallarel.android.sdk.internal.auth.db;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;

public final class RealmSessionParamsStore_Factory implements Factory<RealmSessionParamsStore> {

    private final Provider<SessionParamsMapper> mapperProvider;

    private final Provider<RealmConfiguration> realmConfigurationProvider;

    public RealmSessionParamsStore_Factory(Provider<SessionParamsMapper> mapperProvider,
            Provider<RealmConfiguration> realmConfigurationProvider) {
        this.mapperProvider = mapperProvider;
        this.realmConfigurationProvider = realmConfigurationProvider;
    }

    @Override
    public RealmSessionParamsStore get() {
        // Java evaluates these arguments left to right, so the mapper provider is resolved before
        // the configuration provider.
        return newInstance(mapperProvider.get(), realmConfigurationProvider.get());
    }

    public static RealmSessionParamsStore_Factory create(Provider<SessionParamsMapper> mapperProvider,
            Provider<RealmConfiguration> realmConfigurationProvider) {
        return new RealmSessionParamsStore_Factory(mapperProvider, realmConfigurationProvider);
    }

    public static RealmSessionParamsStore newInstance(SessionParamsMapper mapper, RealmConfiguration realmConfiguration) {
        return new RealmSessionParamsStore(mapper, realmConfiguration);
    }
}
