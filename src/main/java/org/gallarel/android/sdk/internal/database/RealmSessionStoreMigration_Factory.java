/*
 * Supplies RealmSessionStoreMigration instances built around a Normalizer obtained from a
 * Provider; create wraps the provider, get resolves it and newInstance runs the constructor.
 */
package org.gallarel.android.sdk.internal.database;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.util.Normalizer;

public final class RealmSessionStoreMigration_Factory implements Factory<RealmSessionStoreMigration> {
    private final Provider<Normalizer> normalizerProvider;

    public RealmSessionStoreMigration_Factory(Provider<Normalizer> normalizerProvider) {
        this.normalizerProvider = normalizerProvider;
    }

    @Override
    public RealmSessionStoreMigration get() {
        // A new migration object is made on every call, and the Normalizer is fetched only here,
        // not when the factory is built.
        return newInstance(normalizerProvider.get());
    }

    public static RealmSessionStoreMigration_Factory create(
            Provider<Normalizer> normalizerProvider) {
        return new RealmSessionStoreMigration_Factory(normalizerProvider);
    }

    public static RealmSessionStoreMigration newInstance(Normalizer normalizer) {
        return new RealmSessionStoreMigration(normalizer);
    }
}
