package org.gallarel.android.sdk.internal.crypto.store.db;

import provider.ViewModelProviderEntry;

import injection.Factory;

import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Builds a RealmCryptoStoreMigration from a Clock provider. Each get() reads the provider again
 * and returns a new migration, so this class caches nothing.
 */
public final class RealmCryptoStoreMigration_Factory implements Factory<RealmCryptoStoreMigration> {
    private final ViewModelProviderEntry<Clock> clockProvider;

    public RealmCryptoStoreMigration_Factory(ViewModelProviderEntry<Clock> clockProvider) {
        this.clockProvider = clockProvider;
    }

    public static RealmCryptoStoreMigration_Factory create(ViewModelProviderEntry<Clock> clockProvider) {
        return new RealmCryptoStoreMigration_Factory(clockProvider);
    }

    public static RealmCryptoStoreMigration newInstance(Clock clock) {
        return new RealmCryptoStoreMigration(clock);
    }

    @Override
    public RealmCryptoStoreMigration get() {
        return newInstance(clockProvider.get());
    }
}
