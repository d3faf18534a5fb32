/*
 * Builds a RealmContentScannerStore from a RealmConfiguration and a Clock supplied by Dagger
 * providers. create() keeps the two providers, and each get() resolves both and passes them to
 * newInstance(), which calls the store constructor. No store is cached here, so every get() yields
 * a new store instance.
 */
package org.gallarel.android.sdk.internal.session.contentscanner.db;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.util.time.Clock;

public final class RealmContentScannerStore_Factory implements Factory<RealmContentScannerStore> {
    private final Provider<RealmConfiguration> realmConfigurationProvider;

    private final Provider<Clock> clockProvider;

    public RealmContentScannerStore_Factory(Provider<RealmConfiguration> realmConfigurationProvider,
            Provider<Clock> clockProvider) {
        this.realmConfigurationProvider = realmConfigurationProvider;
        this.clockProvider = clockProvider;
    }

    @Override
    public RealmContentScannerStore get() {
        // Both providers are asked again on every call, so the configuration each store receives
        // is whatever the configuration provider returns at that moment.
        return newInstance(realmConfigurationProvider.get(), clockProvider.get());
    }

    public static RealmContentScannerStore_Factory create(Provider<RealmConfiguration> realmConfigurationProvider,
            Provider<Clock> clockProvider) {
        return new RealmContentScannerStore_Factory(realmConfigurationProvider, clockProvider);
    }

    public static RealmContentScannerStore newInstance(RealmConfiguration realmConfiguration, Clock clock) {
        return new RealmContentScannerStore(realmConfiguration, clock);
    }
}
