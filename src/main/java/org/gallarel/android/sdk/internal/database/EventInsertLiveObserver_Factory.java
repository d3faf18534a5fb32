/*
 * Builds EventInsertLiveObserver objects for dependency injection: the factory keeps two
 * Providers, and get() pulls a RealmConfiguration and a set of EventInsertLiveProcessor values
 * from them and hands both to newInstance, which calls the constructor.
 */
package org.gallarel.android.sdk.internal.database;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import java.util.Set;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.EventInsertLiveProcessor;

public final class EventInsertLiveObserver_Factory implements Factory<EventInsertLiveObserver> {
    private final Provider<RealmConfiguration> realmConfigurationProvider;

    private final Provider<Set<EventInsertLiveProcessor>> processorsProvider;

    public EventInsertLiveObserver_Factory(Provider<RealmConfiguration> realmConfigurationProvider,
            Provider<Set<EventInsertLiveProcessor>> processorsProvider) {
        this.realmConfigurationProvider = realmConfigurationProvider;
        this.processorsProvider = processorsProvider;
    }

    @Override
    public EventInsertLiveObserver get() {
        // Providers are read on every call, never in the constructor, so each get() builds a fresh
        // observer from whatever the providers return at that moment.
        return newInstance(realmConfigurationProvider.get(), processorsProvider.get());
    }

    public static EventInsertLiveObserver_Factory create(Provider<RealmConfiguration> realmConfigurationProvider,
            Provider<Set<EventInsertLiveProcessor>> processorsProvider) {
        return new EventInsertLiveObserver_Factory(realmConfigurationProvider, processorsProvider);
    }

    /**
     * Lets callers that already hold resolved values skip the providers.
     */
    public static EventInsertLiveObserver newInstance(RealmConfiguration realmConfiguration,
            Set<EventInsertLiveProcessor> processors) {
        return new EventInsertLiveObserver(realmConfiguration, processors);
    }
}
