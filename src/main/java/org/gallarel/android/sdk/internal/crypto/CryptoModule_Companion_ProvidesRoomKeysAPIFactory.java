/*
 * Builds a RoomKeysApi from the injected Retrofit through
 * CryptoModule.Companion.providesRoomKeysAPI. get() resolves retrofitProvider on every call and
 * passes the result through the static providesRoomKeysAPI.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;

import retrofit2.Retrofit;

public final class CryptoModule_Companion_ProvidesRoomKeysAPIFactory implements Factory<RoomKeysApi> {

    private final Provider<Retrofit> retrofitProvider;

    public CryptoModule_Companion_ProvidesRoomKeysAPIFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RoomKeysApi get() {
        return providesRoomKeysAPI(retrofitProvider.get());
    }

    public static CryptoModule_Companion_ProvidesRoomKeysAPIFactory create(Provider<Retrofit> retrofitProvider) {
        return new CryptoModule_Companion_ProvidesRoomKeysAPIFactory(retrofitProvider);
    }

    /**
     * checkNotNullFromProvides returns the value unchanged when it is non-null and otherwise
     * throws a NullPointerException, which keeps null out of injected RoomKeysApi fields.
     */
    public static RoomKeysApi providesRoomKeysAPI(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(CryptoModule.Companion.providesRoomKeysAPI(retrofit));
    }
}
