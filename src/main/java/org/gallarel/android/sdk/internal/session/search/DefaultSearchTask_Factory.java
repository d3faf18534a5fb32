/*
 * Builds DefaultSearchTask instances for dependency injection from three providers: SearchAPI,
 * GlobalErrorReceiver and RealmSessionProvider. On each get(), every provider is asked for a value
 * and the three results go to the constructor through newInstance. create is a static route to the
 * same public constructor. newInstance lets callers that already hold the dependencies skip the
 * providers entirely.
 */
package org.gallarel.android.sdk.internal.session.search;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.database.RealmSessionProvider;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultSearchTask_Factory implements Factory<DefaultSearchTask> {
    private final Provider<SearchAPI> searchAPIProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;
    private final Provider<RealmSessionProvider> realmSessionProvider;

    public DefaultSearchTask_Factory(Provider<SearchAPI> searchAPIProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider, Provider<RealmSessionProvider> realmSessionProvider) {
        this.searchAPIProvider = searchAPIProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
        this.realmSessionProvider = realmSessionProvider;
    }

    public static DefaultSearchTask_Factory create(Provider<SearchAPI> searchAPIProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider, Provider<RealmSessionProvider> realmSessionProvider) {
        return new DefaultSearchTask_Factory(searchAPIProvider, globalErrorReceiverProvider, realmSessionProvider);
    }

    public static DefaultSearchTask newInstance(SearchAPI searchAPI, GlobalErrorReceiver globalErrorReceiver, RealmSessionProvider realmSessionProvider) {
        return new DefaultSearchTask(searchAPI, globalErrorReceiver, realmSessionProvider);
    }

    @Override
    public DefaultSearchTask get() {
        // Providers are read in constructor-argument order on every call; whether they hand back
        // shared or new objects depends on how each provider is bound, not on this factory.
        return newInstance(this.searchAPIProvider.get(), this.globalErrorReceiverProvider.get(), this.realmSessionProvider.get());
    }
}
