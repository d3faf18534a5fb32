package org.gallarel.android.sdk.internal.database.mapper;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.database.RealmSessionProvider;

public final class ReadReceiptsSummaryMapper_Factory implements d_2<ReadReceiptsSummaryMapper> {
    private final a_2<RealmSessionProvider> realmSessionProvider;

    public ReadReceiptsSummaryMapper_Factory(
            a_2<RealmSessionProvider> realmSessionProvider) {
        this.realmSessionProvider = realmSessionProvider;
    }

    @Override
    public ReadReceiptsSummaryMapper get() {
        // Each new mapper gets the RealmSessionProvider current at call time. That provider's own
        // factory builds a new instance per get(), so sharing depends on how this provider is set
        // up.
        return newInstance(realmSessionProvider.get());
    }

    public static ReadReceiptsSummaryMapper_Factory create(
            a_2<RealmSessionProvider> realmSessionProvider) {
        return new ReadReceiptsSummaryMapper_Factory(realmSessionProvider);
    }

    public static ReadReceiptsSummaryMapper newInstance(RealmSessionProvider realmSessionProvider) {
        return new ReadReceiptsSummaryMapper(realmSessionProvider);
    }
}
