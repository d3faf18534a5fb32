/*
 * Builds RealmKeysUtils from an Android Context and a SecretStoringUtils, both taken from
 * Providers held by the factory; get() resolves them in that order and passes them to newInstance.
 */
package org.gallarel.android.sdk.internal.database;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.securestorage.SecretStoringUtils;

public final class RealmKeysUtils_Factory implements Factory<RealmKeysUtils> {
    private final Provider<Context> contextProvider;

    private final Provider<SecretStoringUtils> secretStoringUtilsProvider;

    public RealmKeysUtils_Factory(Provider<Context> contextProvider,
            Provider<SecretStoringUtils> secretStoringUtilsProvider) {
        this.contextProvider = contextProvider;
        this.secretStoringUtilsProvider = secretStoringUtilsProvider;
    }

    @Override
    public RealmKeysUtils get() {
        // Each call constructs a new RealmKeysUtils; nothing is cached here, so any sharing
        // depends on what the providers return.
        return newInstance(contextProvider.get(), secretStoringUtilsProvider.get());
    }

    /**
     * Static entry point equivalent to calling the constructor.
     */
    public static RealmKeysUtils_Factory create(Provider<Context> contextProvider,
            Provider<SecretStoringUtils> secretStoringUtilsProvider) {
        return new RealmKeysUtils_Factory(contextProvider, secretStoringUtilsProvider);
    }

    public static RealmKeysUtils newInstance(Context context, SecretStoringUtils secretStoringUtils) {
        return new RealmKeysUtils(context, secretStoringUtils);
    }
}
