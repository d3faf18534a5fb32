package org.gallarel.android.sdk.internal.session.room.state;

import ce.ViewModelProviderEntry;

import jd.Factory;

import org.gallarel.android.sdk.internal.database.RealmSessionProvider;
import org.gallarel.android.sdk.internal.query.QueryStringValueProcessor;

import wc.Monarchy;

/**
 * Supplies StateEventDataSource instances built from Monarchy, a RealmSessionProvider and a
 * QueryStringValueProcessor.
 */
public final class StateEventDataSource_Factory implements Factory<StateEventDataSource> {
    private final ViewModelProviderEntry<Monarchy> monarchyProvider;
    private final ViewModelProviderEntry<QueryStringValueProcessor> queryStringValueProcessorProvider;
    private final ViewModelProviderEntry<RealmSessionProvider> realmSessionProvider;

    public StateEventDataSource_Factory(ViewModelProviderEntry<Monarchy> monarchyProvider, ViewModelProviderEntry<RealmSessionProvider> realmSessionProvider, ViewModelProviderEntry<QueryStringValueProcessor> queryStringValueProcessorProvider) {
        this.monarchyProvider = monarchyProvider;
        this.realmSessionProvider = realmSessionProvider;
        this.queryStringValueProcessorProvider = queryStringValueProcessorProvider;
    }

    public static StateEventDataSource_Factory create(ViewModelProviderEntry<Monarchy> monarchyProvider, ViewModelProviderEntry<RealmSessionProvider> realmSessionProvider, ViewModelProviderEntry<QueryStringValueProcessor> queryStringValueProcessorProvider) {
        return new StateEventDataSource_Factory(monarchyProvider, realmSessionProvider, queryStringValueProcessorProvider);
    }

    /**
     * Argument order follows the StateEventDataSource constructor. The three types differ, so a
     * swap fails at compile time rather than silently.
     */
    public static StateEventDataSource newInstance(Monarchy monarchy, RealmSessionProvider realmSessionProvider, QueryStringValueProcessor queryStringValueProcessor) {
        return new StateEventDataSource(monarchy, realmSessionProvider, queryStringValueProcessor);
    }

    @Override // ce.ViewModelProviderEntry
    public StateEventDataSource get() {
        // Nothing is cached here: every get builds a new data source from whatever the providers
        // hand out at that moment.
        return newInstance(this.monarchyProvider.get(), this.realmSessionProvider.get(), this.queryStringValueProcessorProvider.get());
    }
}
