/*
 * Supplies AccountDataMapper instances built around a Moshi object pulled from a Provider.
 */
package org.gallarel.android.sdk.internal.database.mapper;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

public final class AccountDataMapper_Factory implements Factory<AccountDataMapper> {
    private final Provider<Moshi> moshiProvider;

    public AccountDataMapper_Factory(Provider<Moshi> moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    @Override
    public AccountDataMapper get() {
        // Moshi is fetched per call and each call yields a new mapper; whether mappers share one
        // Moshi depends on the provider.
        return newInstance(moshiProvider.get());
    }

    public static AccountDataMapper_Factory create(Provider<Moshi> moshiProvider) {
        return new AccountDataMapper_Factory(moshiProvider);
    }

    public static AccountDataMapper newInstance(Moshi moshi) {
        return new AccountDataMapper(moshi);
    }
}
