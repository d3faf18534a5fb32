/*
 * Supplies LiveLocationShareAggregatedSummaryMapper objects through a no-argument factory that is
 * shared as one instance across all create() calls.
 */
package org.gallarel.android.sdk.internal.database.mapper;

import dagger.internal.Factory;

public final class LiveLocationShareAggregatedSummaryMapper_Factory implements Factory<LiveLocationShareAggregatedSummaryMapper> {
    @Override
    public LiveLocationShareAggregatedSummaryMapper get() {
        return newInstance();
    }

    public static LiveLocationShareAggregatedSummaryMapper_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static LiveLocationShareAggregatedSummaryMapper newInstance() {
        return new LiveLocationShareAggregatedSummaryMapper();
    }

    /**
     * The JVM initializes this nested class, and with it INSTANCE, only on the first getInstance
     * call, so the factory is built lazily and exactly once.
     */
    private static final class InstanceHolder {
        private static final LiveLocationShareAggregatedSummaryMapper_Factory INSTANCE = new LiveLocationShareAggregatedSummaryMapper_Factory();

        static LiveLocationShareAggregatedSummaryMapper_Factory getInstance() {
            return INSTANCE;
        }
    }
}
