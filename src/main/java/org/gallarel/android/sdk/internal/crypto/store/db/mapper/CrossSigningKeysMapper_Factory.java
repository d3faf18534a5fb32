/*
 * Gives the injector CrossSigningKeysMapper objects built around a Moshi instance. get() reads the
 * Moshi provider on each call and hands the value to newInstance, which constructs a new mapper.
 * create() is a static equivalent of the constructor.
 */
package org.gallarel.android.sdk.internal.crypto.store.db.mapper;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

public final class CrossSigningKeysMapper_Factory implements Factory<CrossSigningKeysMapper> {
    private final Provider<Moshi> moshiProvider;

    public CrossSigningKeysMapper_Factory(Provider<Moshi> moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    public static CrossSigningKeysMapper_Factory create(Provider<Moshi> moshiProvider) {
        return new CrossSigningKeysMapper_Factory(moshiProvider);
    }

    public static CrossSigningKeysMapper newInstance(Moshi moshi) {
        return new CrossSigningKeysMapper(moshi);
    }

    @Override
    public CrossSigningKeysMapper get() {
        return newInstance(moshiProvider.get());
    }
}
