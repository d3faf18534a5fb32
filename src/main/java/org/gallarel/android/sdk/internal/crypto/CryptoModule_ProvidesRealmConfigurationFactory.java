/*
 * Yields the RealmConfiguration built by the static CryptoModule.providesRealmConfiguration from a
 * directory File, the userMd5 string, a RealmKeysUtils and a RealmCryptoStoreMigration. The four
 * providers are captured once in the constructor. Every get() resolves them all and forwards the
 * results through providesRealmConfiguration, which throws a NullPointerException if the module
 * returns null. No result is kept, so repeated get() calls each produce the module's output anew.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.crypto.store.db.RealmCryptoStoreMigration;
import org.gallarel.android.sdk.internal.database.RealmKeysUtils;

public final class CryptoModule_ProvidesRealmConfigurationFactory implements Factory<RealmConfiguration> {

    private final Provider<File> directoryProvider;

    private final Provider<String> userMd5Provider;

    private final Provider<RealmKeysUtils> realmKeysUtilsProvider;

    private final Provider<RealmCryptoStoreMigration> realmCryptoStoreMigrationProvider;

    public CryptoModule_ProvidesRealmConfigurationFactory(Provider<File> directoryProvider, Provider<String> userMd5Provider,
            Provider<RealmKeysUtils> realmKeysUtilsProvider,
            Provider<RealmCryptoStoreMigration> realmCryptoStoreMigrationProvider) {
        this.directoryProvider = directoryProvider;
        this.userMd5Provider = userMd5Provider;
        this.realmKeysUtilsProvider = realmKeysUtilsProvider;
        this.realmCryptoStoreMigrationProvider = realmCryptoStoreMigrationProvider;
    }

    @Override
    public RealmConfiguration get() {
        // Arguments are evaluated left to right, so directoryProvider runs first and the migration
        // provider last. An exception from any of them aborts the call before the module method
        // runs.
        return providesRealmConfiguration(directoryProvider.get(), userMd5Provider.get(), realmKeysUtilsProvider.get(),
                realmCryptoStoreMigrationProvider.get());
    }

    public static CryptoModule_ProvidesRealmConfigurationFactory create(Provider<File> directoryProvider,
            Provider<String> userMd5Provider, Provider<RealmKeysUtils> realmKeysUtilsProvider,
            Provider<RealmCryptoStoreMigration> realmCryptoStoreMigrationProvider) {
        return new CryptoModule_ProvidesRealmConfigurationFactory(directoryProvider, userMd5Provider, realmKeysUtilsProvider,
                realmCryptoStoreMigrationProvider);
    }

    /**
     * The four parameters are passed by position, so their order must match the module method
     * whenever either signature changes.
     */
    public static RealmConfiguration providesRealmConfiguration(File directory, String userMd5, RealmKeysUtils realmKeysUtils,
            RealmCryptoStoreMigration realmCryptoStoreMigration) {
        return Preconditions.checkNotNullFromProvides(CryptoModule.providesRealmConfiguration(directory, userMd5, realmKeysUtils, realmCryptoStoreMigration));
    }
}
