/*
 * Obtains a RoomKeysApi by handing the Retrofit from retrofitProvider to the static
 * CryptoModule.providesRoomKeysAPI. Each get() repeats that lookup and call, and the factory
 * itself keeps only the provider.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.crypto.keysbackup.api.RoomKeysApi;

import retrofit2.Retrofit;

public final class CryptoModule_ProvidesRoomKeysAPIFactory implements Factory<RoomKeysApi> {

    private final Provider<Retrofit> retrofitProvider;

    public CryptoModule_ProvidesRoomKeysAPIFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public RoomKeysApi get() {
        return providesRoomKeysAPI(retrofitProvider.get());
    }

    public static CryptoModule_ProvidesRoomKeysAPIFactory create(Provider<Retrofit> retrofitProvider) {
        return new CryptoModule_ProvidesRoomKeysAPIFactory(retrofitProvider);
    }

    /**
     * The module's result passes through checkNotNullFromProvides, which throws a
     * NullPointerException for null and otherwise returns the same object.
     */
    public static RoomKeysApi providesRoomKeysAPI(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(CryptoModule.providesRoomKeysAPI(retrofit));
    }
}
