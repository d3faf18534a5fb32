/*
 * Supplies the SearchAPI through the static SearchModule.providesSearchAPI rather than the
 * companion. Each get() fetches a Retrofit from the provider and returns the module's SearchAPI
 * built from it.
 */
package org.gallarel.android.sdk.internal.session.search;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SearchModule_ProvidesSearchAPIFactory implements Factory<SearchAPI> {
    private final Provider<Retrofit> retrofitProvider;

    public SearchModule_ProvidesSearchAPIFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static SearchModule_ProvidesSearchAPIFactory create(Provider<Retrofit> retrofitProvider) {
        return new SearchModule_ProvidesSearchAPIFactory(retrofitProvider);
    }

    /**
     * A null result from the module method becomes a NullPointerException here instead of reaching
     * the class that injects it.
     */
    public static SearchAPI providesSearchAPI(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(SearchModule.providesSearchAPI(retrofit));
    }

    @Override
    public SearchAPI get() {
        return providesSearchAPI(this.retrofitProvider.get());
    }
}
