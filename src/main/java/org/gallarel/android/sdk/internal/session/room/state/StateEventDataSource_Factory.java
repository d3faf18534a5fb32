/*
 * Supplies StateEventDataSource objects for Dagger from three providers: a Monarchy instance, a
 * RealmSessionProvider and a QueryStringValueProcessor. get pulls one value from each provider and
 * hands them to newInstance, which calls the data source constructor. create only wraps the
 * providers in a new factory.
 */
package org.gallarel.android.sdk.internal.session.room.state;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.database.RealmSessionProvider;
import org.gallarel.android.sdk.internal.query.QueryStringValueProcessor;

import com.zhuinden.monarchy.Monarchy;

public final class StateEventDataSource_Factory implements Factory<StateEventDataSource> {
    private final Provider<Monarchy> monarchyProvider;
    private final Provider<QueryStringValueProcessor> queryStringValueProcessorProvider;
    private final Provider<RealmSessionProvider> realmSessionProvider;

    public StateEventDataSource_Factory(Provider<Monarchy> monarchyProvider, Provider<RealmSessionProvider> realmSessionProvider, Provider<QueryStringValueProcessor> queryStringValueProcessorProvider) {
        this.monarchyProvider = monarchyProvider;
        this.realmSessionProvider = realmSessionProvider;
        this.queryStringValueProcessorProvider = queryStringValueProcessorProvider;
    }

    public static StateEventDataSource_Factory create(Provider<Monarchy> monarchyProvider, Provider<RealmSessionProvider> realmSessionProvider, Provider<QueryStringValueProcessor> queryStringValueProcessorProvider) {
        return new StateEventDataSource_Factory(monarchyProvider, realmSessionProvider, queryStringValueProcessorProvider);
    }

    /**
     * Lets callers that already hold the three objects build a data source without going through
     * providers. The arguments are passed in the same order as the constructor's.
     */
    public static StateEventDataSource newInstance(Monarchy monarchy, RealmSessionProvider realmSessionProvider, QueryStringValueProcessor queryStringValueProcessor) {
        return new StateEventDataSource(monarchy, realmSessionProvider, queryStringValueProcessor);
    }

    @Override // javax.inject.Provider
    public StateEventDataSource get() {
        // A new data source is built on every call. Whether its Monarchy and session provider are
        // shared between data sources depends on how those providers are bound.
        return newInstance(this.monarchyProvider.get(), this.realmSessionProvider.get(), this.queryStringValueProcessorProvider.get());
    }
}
