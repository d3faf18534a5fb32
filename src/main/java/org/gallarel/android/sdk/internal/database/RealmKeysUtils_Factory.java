package org.gallarel.android.sdk.internal.database;

import android.content.Context;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.api.securestorage.SecretStoringUtils;

public final class RealmKeysUtils_Factory implements d_2<RealmKeysUtils> {
    private final a_2<Context> contextProvider;

    private final a_2<SecretStoringUtils> secretStoringUtilsProvider;

    public RealmKeysUtils_Factory(a_2<Context> contextProvider,
            a_2<SecretStoringUtils> secretStoringUtilsProvider) {
        this.contextProvider = contextProvider;
        this.secretStoringUtilsProvider = secretStoringUtilsProvider;
    }

    @Override
    public RealmKeysUtils get() {
        return newInstance(contextProvider.get(), secretStoringUtilsProvider.get());
    }

    public static RealmKeysUtils_Factory create(a_2<Context> contextProvider,
            a_2<SecretStoringUtils> secretStoringUtilsProvider) {
        return new RealmKeysUtils_Factory(contextProvider, secretStoringUtilsProvider);
    }

    /**
     * For callers that already hold both dependencies; the providers are not involved.
     */
    public static RealmKeysUtils newInstance(Context context, SecretStoringUtils secretStoringUtils) {
        return new RealmKeysUtils(context, secretStoringUtils);
    }
}
