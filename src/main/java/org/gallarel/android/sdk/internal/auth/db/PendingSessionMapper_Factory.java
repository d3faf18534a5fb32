/*
 * Builds a PendingSessionMapper from a Moshi taken from the injected provider. get() asks
 * moshiProvider again on every call, so whether several mappers share one Moshi depends only on
 * what that provider returns.
 */
package org.gallarel.android.sdk.internal.auth.db;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

public final class PendingSessionMapper_Factory implements Factory<PendingSessionMapper> {

    private final Provider<Moshi> moshiProvider;

    public PendingSessionMapper_Factory(Provider<Moshi> moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    @Override
    public PendingSessionMapper get() {
        return newInstance(moshiProvider.get());
    }

    public static PendingSessionMapper_Factory create(Provider<Moshi> moshiProvider) {
        return new PendingSessionMapper_Factory(moshiProvider);
    }

    public static PendingSessionMapper newInstance(Moshi moshi) {
        return new PendingSessionMapper(moshi);
    }
}
