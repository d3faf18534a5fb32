package org.gallarel.android.sdk.internal.database;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.util.Normalizer;

public final class RealmSessionStoreMigration_Factory implements d_2<RealmSessionStoreMigration> {
    private final a_2<Normalizer> normalizerProvider;

    public RealmSessionStoreMigration_Factory(a_2<Normalizer> normalizerProvider) {
        this.normalizerProvider = normalizerProvider;
    }

    @Override
    public RealmSessionStoreMigration get() {
        // Each call creates a separate migration object around the current normalizer. The factory
        // itself stores only the provider, so creating it is cheap.
        return newInstance(normalizerProvider.get());
    }

    public static RealmSessionStoreMigration_Factory create(
            a_2<Normalizer> normalizerProvider) {
        return new RealmSessionStoreMigration_Factory(normalizerProvider);
    }

    public static RealmSessionStoreMigration newInstance(Normalizer normalizer) {
        return new RealmSessionStoreMigration(normalizer);
    }
}
