/*
 * Assembles a SessionRealmConfigurationFactory from six injected inputs: key utilities, the store
 * migration, a directory File, two String values for the session id and the user md5, and an
 * Android Context. The factory stores one Provider per input; get() resolves all six and forwards
 * them to newInstance, which calls the constructor with the same argument order.
 */
package org.gallarel.android.sdk.internal.database;

import android.content.Context;

import javax.inject.Provider;

import java.io.File;

import dagger.internal.Factory;

public final class SessionRealmConfigurationFactory_Factory implements Factory<SessionRealmConfigurationFactory> {
    private final Provider<RealmKeysUtils> realmKeysUtilsProvider;

    private final Provider<RealmSessionStoreMigration> realmSessionStoreMigrationProvider;

    private final Provider<File> directoryProvider;

    /**
     * The two String providers share a type, so only their position tells them apart; swapping
     * sessionIdProvider and userMd5Provider in create or the constructor would still compile but
     * feed each value into the other's slot.
     */
    private final Provider<String> sessionIdProvider;

    private final Provider<String> userMd5Provider;

    private final Provider<Context> contextProvider;

    public SessionRealmConfigurationFactory_Factory(
            Provider<RealmKeysUtils> realmKeysUtilsProvider,
            Provider<RealmSessionStoreMigration> realmSessionStoreMigrationProvider,
            Provider<File> directoryProvider,
            Provider<String> sessionIdProvider,
            Provider<String> userMd5Provider,
            Provider<Context> contextProvider) {
        this.realmKeysUtilsProvider = realmKeysUtilsProvider;
        this.realmSessionStoreMigrationProvider = realmSessionStoreMigrationProvider;
        this.directoryProvider = directoryProvider;
        this.sessionIdProvider = sessionIdProvider;
        this.userMd5Provider = userMd5Provider;
        this.contextProvider = contextProvider;
    }

    @Override
    public SessionRealmConfigurationFactory get() {
        // Providers are resolved left to right in parameter order on each call, and each call
        // builds a new configuration factory.
        return newInstance(realmKeysUtilsProvider.get(), realmSessionStoreMigrationProvider.get(), directoryProvider.get(), sessionIdProvider.get(), userMd5Provider.get(), contextProvider.get());
    }

    public static SessionRealmConfigurationFactory_Factory create(
            Provider<RealmKeysUtils> realmKeysUtilsProvider,
            Provider<RealmSessionStoreMigration> realmSessionStoreMigrationProvider,
            Provider<File> directoryProvider, Provider<String> sessionIdProvider,
            Provider<String> userMd5Provider, Provider<Context> contextProvider) {
        return new SessionRealmConfigurationFactory_Factory(realmKeysUtilsProvider, realmSessionStoreMigrationProvider, directoryProvider, sessionIdProvider, userMd5Provider, contextProvider);
    }

    /**
     * Both String parameters are passed through untouched, in the same order as received.
     */
    public static SessionRealmConfigurationFactory newInstance(RealmKeysUtils realmKeysUtils,
            RealmSessionStoreMigration realmSessionStoreMigration, File directory, String sessionId,
            String userMd5, Context context) {
        return new SessionRealmConfigurationFactory(realmKeysUtils, realmSessionStoreMigration, directory, sessionId, userMd5, context);
    }
}
