package org.gallarel.android.sdk.internal.crypto.store.db;

import provider.ViewModelProviderEntry;

import io.realm.RealmConfiguration;

import injection.Factory;

import org.gallarel.android.sdk.internal.crypto.store.db.mapper.CrossSigningKeysMapper;
import org.gallarel.android.sdk.internal.crypto.store.db.mapper.MyDeviceLastSeenInfoEntityMapper;
import org.gallarel.android.sdk.internal.util.time.Clock;

/**
 * Supplies RealmCryptoStore with six dependencies, each from its own provider. Every get() builds
 * a new store, and this class keeps no instance between calls.
 */
public final class RealmCryptoStore_Factory implements Factory<RealmCryptoStore> {
    private final ViewModelProviderEntry<RealmConfiguration> realmConfigurationProvider;
    private final ViewModelProviderEntry<CrossSigningKeysMapper> crossSigningKeysMapperProvider;
    /**
     * userIdProvider and deviceIdProvider are both String, so the compiler cannot catch a swap.
     * Keep them in the same order in the constructor, create, newInstance and get.
     */
    private final ViewModelProviderEntry<String> userIdProvider;
    private final ViewModelProviderEntry<String> deviceIdProvider;
    private final ViewModelProviderEntry<Clock> clockProvider;
    private final ViewModelProviderEntry<MyDeviceLastSeenInfoEntityMapper> myDeviceLastSeenInfoEntityMapperProvider;

    public RealmCryptoStore_Factory(ViewModelProviderEntry<RealmConfiguration> realmConfigurationProvider, ViewModelProviderEntry<CrossSigningKeysMapper> crossSigningKeysMapperProvider, ViewModelProviderEntry<String> userIdProvider, ViewModelProviderEntry<String> deviceIdProvider, ViewModelProviderEntry<Clock> clockProvider, ViewModelProviderEntry<MyDeviceLastSeenInfoEntityMapper> myDeviceLastSeenInfoEntityMapperProvider) {
        this.realmConfigurationProvider = realmConfigurationProvider;
        this.crossSigningKeysMapperProvider = crossSigningKeysMapperProvider;
        this.userIdProvider = userIdProvider;
        this.deviceIdProvider = deviceIdProvider;
        this.clockProvider = clockProvider;
        this.myDeviceLastSeenInfoEntityMapperProvider = myDeviceLastSeenInfoEntityMapperProvider;
    }

    public static RealmCryptoStore_Factory create(ViewModelProviderEntry<RealmConfiguration> realmConfigurationProvider, ViewModelProviderEntry<CrossSigningKeysMapper> crossSigningKeysMapperProvider, ViewModelProviderEntry<String> userIdProvider, ViewModelProviderEntry<String> deviceIdProvider, ViewModelProviderEntry<Clock> clockProvider, ViewModelProviderEntry<MyDeviceLastSeenInfoEntityMapper> myDeviceLastSeenInfoEntityMapperProvider) {
        return new RealmCryptoStore_Factory(realmConfigurationProvider, crossSigningKeysMapperProvider, userIdProvider, deviceIdProvider, clockProvider, myDeviceLastSeenInfoEntityMapperProvider);
    }

    /**
     * Static, so a store can be built straight from ready values without providers. Its argument
     * order must match the RealmCryptoStore constructor.
     */
    public static RealmCryptoStore newInstance(RealmConfiguration realmConfiguration, CrossSigningKeysMapper crossSigningKeysMapper, String userId, String deviceId, Clock clock, MyDeviceLastSeenInfoEntityMapper myDeviceLastSeenInfoEntityMapper) {
        return new RealmCryptoStore(realmConfiguration, crossSigningKeysMapper, userId, deviceId, clock, myDeviceLastSeenInfoEntityMapper);
    }

    /**
     * All six providers are read on every call, in argument order. An exception from any of them
     * escapes before the store is constructed.
     */
    @Override
    public RealmCryptoStore get() {
        return newInstance(realmConfigurationProvider.get(), crossSigningKeysMapperProvider.get(), userIdProvider.get(), deviceIdProvider.get(), clockProvider.get(), myDeviceLastSeenInfoEntityMapperProvider.get());
    }
}
