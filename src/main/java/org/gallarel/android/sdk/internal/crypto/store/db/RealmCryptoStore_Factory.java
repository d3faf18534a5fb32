/*
 * Supplies RealmCryptoStore instances by reading six providers and passing their values, in a
 * fixed order, to the store's constructor. The constructor and create() only store the providers,
 * and no value is fetched until get() runs. Each get() call reads all six providers again and
 * builds a new store, so any sharing of one store depends on the provider that wraps this factory.
 */
package org.gallarel.android.sdk.internal.crypto.store.db;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.store.db.mapper.CrossSigningKeysMapper;
import org.gallarel.android.sdk.internal.crypto.store.db.mapper.MyDeviceLastSeenInfoEntityMapper;
import org.gallarel.android.sdk.internal.util.time.Clock;

public final class RealmCryptoStore_Factory implements Factory<RealmCryptoStore> {
    private final Provider<RealmConfiguration> realmConfigurationProvider;
    private final Provider<CrossSigningKeysMapper> crossSigningKeysMapperProvider;
    /**
     * userIdProvider and deviceIdProvider have the same type, Provider<String>, so only their
     * position in the constructor and create() parameter lists tells them apart. Swapping the two
     * arguments would still compile but would put the device ID where the user ID belongs.
     */
    private final Provider<String> userIdProvider;
    private final Provider<String> deviceIdProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<MyDeviceLastSeenInfoEntityMapper> myDeviceLastSeenInfoEntityMapperProvider;

    public RealmCryptoStore_Factory(Provider<RealmConfiguration> realmConfigurationProvider, Provider<CrossSigningKeysMapper> crossSigningKeysMapperProvider, Provider<String> userIdProvider, Provider<String> deviceIdProvider, Provider<Clock> clockProvider, Provider<MyDeviceLastSeenInfoEntityMapper> myDeviceLastSeenInfoEntityMapperProvider) {
        this.realmConfigurationProvider = realmConfigurationProvider;
        this.crossSigningKeysMapperProvider = crossSigningKeysMapperProvider;
        this.userIdProvider = userIdProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.clockProvider = clockProvider;
        this.myDeviceLastSeenInfoEntityMapperProvider = myDeviceLastSeenInfoEntityMapperProvider;
    }

    public static RealmCryptoStore_Factory create(Provider<RealmConfiguration> realmConfigurationProvider, Provider<CrossSigningKeysMapper> crossSigningKeysMapperProvider, Provider<String> userIdProvider, Provider<String> deviceIdProvider, Provider<Clock> clockProvider, Provider<MyDeviceLastSeenInfoEntityMapper> myDeviceLastSeenInfoEntityMapperProvider) {
        return new RealmCryptoStore_Factory(realmConfigurationProvider, crossSigningKeysMapperProvider, userIdProvider, deviceIdProvider, clockProvider, myDeviceLastSeenInfoEntityMapperProvider);
    }

    /**
     * newInstance builds a store from ready values and skips the providers entirely. Its argument
     * order mirrors the RealmCryptoStore constructor, including the user-ID-then-device-ID order
     * of the two strings.
     */
    public static RealmCryptoStore newInstance(RealmConfiguration realmConfiguration, CrossSigningKeysMapper crossSigningKeysMapper, String userId, String deviceId, Clock clock, MyDeviceLastSeenInfoEntityMapper myDeviceLastSeenInfoEntityMapper) {
        return new RealmCryptoStore(realmConfiguration, crossSigningKeysMapper, userId, deviceId, clock, myDeviceLastSeenInfoEntityMapper);
    }

    @Override
    public RealmCryptoStore get() {
        // Java evaluates arguments left to right, so the providers run in declaration order. An
        // exception from any of them aborts construction before the store is created.
        return newInstance(realmConfigurationProvider.get(), crossSigningKeysMapperProvider.get(), userIdProvider.get(), deviceIdProvider.get(), clockProvider.get(), myDeviceLastSeenInfoEntityMapperProvider.get());
    }
}
