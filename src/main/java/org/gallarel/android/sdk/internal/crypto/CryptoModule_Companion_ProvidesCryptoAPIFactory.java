/*
 * Turns the injected Retrofit into a CryptoApi by delegating to
 * CryptoModule.Companion.providesCryptoAPI. Every get() looks up the Retrofit provider again.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.crypto.api.CryptoApi;

import retrofit2.Retrofit;

public final class CryptoModule_Companion_ProvidesCryptoAPIFactory implements Factory<CryptoApi> {

    private final Provider<Retrofit> retrofitProvider;

    public CryptoModule_Companion_ProvidesCryptoAPIFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CryptoApi get() {
        return providesCryptoAPI(retrofitProvider.get());
    }

    public static CryptoModule_Companion_ProvidesCryptoAPIFactory create(Provider<Retrofit> retrofitProvider) {
        return new CryptoModule_Companion_ProvidesCryptoAPIFactory(retrofitProvider);
    }

    /**
     * A null result from the module method becomes a NullPointerException here instead of being
     * injected. A non-null result is returned unchanged.
     */
    public static CryptoApi providesCryptoAPI(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(CryptoModule.Companion.providesCryptoAPI(retrofit));
    }
}
