/*
 * Supplies ThreadSummaryMapper objects through a single shared no-argument factory.
 */
package org.gallarel.android.sdk.internal.database.mapper;

import dagger.internal.Factory;

public final class ThreadSummaryMapper_Factory implements Factory<ThreadSummaryMapper> {
    @Override
    public ThreadSummaryMapper get() {
        // Takes no inputs, so each call simply constructs a new ThreadSummaryMapper.
        return newInstance();
    }

    public static ThreadSummaryMapper_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static ThreadSummaryMapper newInstance() {
        return new ThreadSummaryMapper();
    }

    /**
     * This nested holder delays creating INSTANCE until the first create() call and ensures only
     * one factory object exists.
     */
    private static final class InstanceHolder {
        private static final ThreadSummaryMapper_Factory INSTANCE = new ThreadSummaryMapper_Factory();

        static ThreadSummaryMapper_Factory getInstance() {
            return INSTANCE;
        }
    }
}
