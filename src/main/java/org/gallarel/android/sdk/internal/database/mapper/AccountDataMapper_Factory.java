package org.gallarel.android.sdk.internal.database.mapper;

import ce.a_2;

import com.squareup.moshi.Moshi;

import jd.d_2;

public final class AccountDataMapper_Factory implements d_2<AccountDataMapper> {
    private final a_2<Moshi> moshiProvider;

    public AccountDataMapper_Factory(a_2<Moshi> moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    @Override
    public AccountDataMapper get() {
        // Each call returns a new mapper built around the Moshi instance the provider returns;
        // whether that Moshi is shared is up to the provider.
        return newInstance(moshiProvider.get());
    }

    public static AccountDataMapper_Factory create(a_2<Moshi> moshiProvider) {
        return new AccountDataMapper_Factory(moshiProvider);
    }

    public static AccountDataMapper newInstance(Moshi moshi) {
        return new AccountDataMapper(moshi);
    }
}
