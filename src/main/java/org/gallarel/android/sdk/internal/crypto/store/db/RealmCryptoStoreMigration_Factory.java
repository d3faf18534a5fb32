/*
 * Builds RealmCryptoStoreMigration objects for dependency injection. get() takes a Clock from the
 * stored provider and passes it to newInstance, so every call returns a new migration. The
 * constructor and create() only keep the provider and fetch nothing.
 */
package org.gallarel.android.sdk.internal.crypto.store.db;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.util.time.Clock;

public final class RealmCryptoStoreMigration_Factory implements Factory<RealmCryptoStoreMigration> {
    private final Provider<Clock> clockProvider;

    public RealmCryptoStoreMigration_Factory(Provider<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    public static RealmCryptoStoreMigration_Factory create(Provider<Clock> clockProvider) {
        return new RealmCryptoStoreMigration_Factory(clockProvider);
    }

    public static RealmCryptoStoreMigration newInstance(Clock clock) {
        return new RealmCryptoStoreMigration(clock);
    }

    @Override
    public RealmCryptoStoreMigration get() {
        // The provider is queried on each call, so two migrations may hold different Clock
        // instances if the provider does not cache.
        return newInstance(clockProvider.get());
    }
}
