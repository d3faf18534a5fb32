/*
 * Produces SessionParamsMapper objects, each built around the Moshi that moshiProvider returns at
 * the moment get() runs. create() does the same as the constructor, and newInstance() lets callers
 * that already hold a Moshi skip the provider.
 */
package org.gallarel.android.sdk.internal.auth.db;

import javax.inject.Provider;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;

public final class SessionParamsMapper_Factory implements Factory<SessionParamsMapper> {

    private final Provider<Moshi> moshiProvider;

    public SessionParamsMapper_Factory(Provider<Moshi> moshiProvider) {
        this.moshiProvider = moshiProvider;
    }

    @Override
    public SessionParamsMapper get() {
        return newInstance(moshiProvider.get());
    }

    public static SessionParamsMapper_Factory create(Provider<Moshi> moshiProvider) {
        return new SessionParamsMapper_Factory(moshiProvider);
    }

    public static SessionParamsMapper newInstance(Moshi moshi) {
        return new SessionParamsMapper(moshi);
    }
}
