package org.gallarel.android.sdk.internal.database;

import ce.a_2;

import io.realm.RealmConfiguration;

import java.util.Set;

import jd.d_2;

import org.gallarel.android.sdk.internal.session.EventInsertLiveProcessor;

/**
 * Holds only the two providers; nothing is read from them until get() runs.
 */
public final class EventInsertLiveObserver_Factory implements d_2<EventInsertLiveObserver> {
    private final a_2<RealmConfiguration> realmConfigurationProvider;

    private final a_2<Set<EventInsertLiveProcessor>> processorsProvider;

    public EventInsertLiveObserver_Factory(a_2<RealmConfiguration> realmConfigurationProvider,
            a_2<Set<EventInsertLiveProcessor>> processorsProvider) {
        this.realmConfigurationProvider = realmConfigurationProvider;
        this.processorsProvider = processorsProvider;
    }

    @Override
    public EventInsertLiveObserver get() {
        // Each call reads both providers again and builds a new observer. Nothing is cached here,
        // so whether the realm configuration or processor set is shared depends on what the
        // providers return.
        return newInstance(realmConfigurationProvider.get(), processorsProvider.get());
    }

    public static EventInsertLiveObserver_Factory create(a_2<RealmConfiguration> realmConfigurationProvider,
            a_2<Set<EventInsertLiveProcessor>> processorsProvider) {
        return new EventInsertLiveObserver_Factory(realmConfigurationProvider, processorsProvider);
    }

    public static EventInsertLiveObserver newInstance(RealmConfiguration realmConfiguration,
            Set<EventInsertLiveProcessor> processors) {
        return new EventInsertLiveObserver(realmConfiguration, processors);
    }
}
