/*
 * Supplies TimelineEventMapper instances built on a ReadReceiptsSummaryMapper taken from a
 * Provider; get resolves that provider and passes the result to newInstance.
 */
package org.gallarel.android.sdk.internal.database.mapper;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class TimelineEventMapper_Factory implements Factory<TimelineEventMapper> {
    private final Provider<ReadReceiptsSummaryMapper> readReceiptsSummaryMapperProvider;

    public TimelineEventMapper_Factory(Provider<ReadReceiptsSummaryMapper> readReceiptsSummaryMapperProvider) {
        this.readReceiptsSummaryMapperProvider = readReceiptsSummaryMapperProvider;
    }

    @Override
    public TimelineEventMapper get() {
        // The ReadReceiptsSummaryMapper is fetched per call, so whether separate
        // TimelineEventMapper objects share one depends on the provider.
        return newInstance(readReceiptsSummaryMapperProvider.get());
    }

    public static TimelineEventMapper_Factory create(
            Provider<ReadReceiptsSummaryMapper> readReceiptsSummaryMapperProvider) {
        return new TimelineEventMapper_Factory(readReceiptsSummaryMapperProvider);
    }

    public static TimelineEventMapper newInstance(ReadReceiptsSummaryMapper readReceiptsSummaryMapper) {
        return new TimelineEventMapper(readReceiptsSummaryMapper);
    }
}
