/*
 * Builds DefaultSearchService instances for dependency injection. get() pulls a SearchTask from
 * the stored provider and passes it to newInstance, which calls the constructor directly. No
 * instance is kept, so each get() makes a fresh service.
 */
package org.gallarel.android.sdk.internal.session.search;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultSearchService_Factory implements Factory<DefaultSearchService> {
    private final Provider<SearchTask> searchTaskProvider;

    public DefaultSearchService_Factory(Provider<SearchTask> searchTaskProvider) {
        this.searchTaskProvider = searchTaskProvider;
    }

    public static DefaultSearchService_Factory create(Provider<SearchTask> searchTaskProvider) {
        return new DefaultSearchService_Factory(searchTaskProvider);
    }

    public static DefaultSearchService newInstance(SearchTask searchTask) {
        return new DefaultSearchService(searchTask);
    }

    @Override
    public DefaultSearchService get() {
        return newInstance(this.searchTaskProvider.get());
    }
}
