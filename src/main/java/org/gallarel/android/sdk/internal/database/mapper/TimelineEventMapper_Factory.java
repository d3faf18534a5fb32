package org.gallarel.android.sdk.internal.database.mapper;

import ce.a_2;

import jd.d_2;

public final class TimelineEventMapper_Factory implements d_2<TimelineEventMapper> {
    private final a_2<ReadReceiptsSummaryMapper> readReceiptsSummaryMapperProvider;

    public TimelineEventMapper_Factory(a_2<ReadReceiptsSummaryMapper> readReceiptsSummaryMapperProvider) {
        this.readReceiptsSummaryMapperProvider = readReceiptsSummaryMapperProvider;
    }

    @Override
    public TimelineEventMapper get() {
        // Each call returns a new TimelineEventMapper whose read receipts mapper is fetched from
        // the provider at that time, so sharing across mappers depends on that provider.
        return newInstance(readReceiptsSummaryMapperProvider.get());
    }

    public static TimelineEventMapper_Factory create(
            a_2<ReadReceiptsSummaryMapper> readReceiptsSummaryMapperProvider) {
        return new TimelineEventMapper_Factory(readReceiptsSummaryMapperProvider);
    }

    public static TimelineEventMapper newInstance(ReadReceiptsSummaryMapper readReceiptsSummaryMapper) {
        return new TimelineEventMapper(readReceiptsSummaryMapper);
    }
}
