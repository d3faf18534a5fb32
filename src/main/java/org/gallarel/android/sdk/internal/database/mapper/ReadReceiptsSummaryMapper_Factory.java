/*
 * Supplies ReadReceiptsSummaryMapper instances, each built around a RealmSessionProvider taken
 * from a Provider held by the factory.
 */
package org.gallarel.android.sdk.internal.database.mapper;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.database.RealmSessionProvider;

public final class ReadReceiptsSummaryMapper_Factory implements Factory<ReadReceiptsSummaryMapper> {
    /**
     * Despite its name this field holds a Provider, not a RealmSessionProvider; get() must call
     * its get() to obtain the actual session provider.
     */
    private final Provider<RealmSessionProvider> realmSessionProvider;

    public ReadReceiptsSummaryMapper_Factory(
            Provider<RealmSessionProvider> realmSessionProvider) {
        this.realmSessionProvider = realmSessionProvider;
    }

    @Override
    public ReadReceiptsSummaryMapper get() {
        // Resolves the provider per call, so each get() builds a new mapper.
        return newInstance(realmSessionProvider.get());
    }

    public static ReadReceiptsSummaryMapper_Factory create(
            Provider<RealmSessionProvider> realmSessionProvider) {
        return new ReadReceiptsSummaryMapper_Factory(realmSessionProvider);
    }

    public static ReadReceiptsSummaryMapper newInstance(RealmSessionProvider realmSessionProvider) {
        return new ReadReceiptsSummaryMapper(realmSessionProvider);
    }
}
