/*
 * Supplies the SearchAPI for injection. Each get() takes a Retrofit from its provider and passes
 * it to SearchModule.Companion.providesSearchAPI, and the result is null-checked before being
 * returned.
 */
package org.gallarel.android.sdk.internal.session.search;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SearchModule_Companion_ProvidesSearchAPIFactory implements Factory<SearchAPI> {
    private final Provider<Retrofit> retrofitProvider;

    public SearchModule_Companion_ProvidesSearchAPIFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static SearchModule_Companion_ProvidesSearchAPIFactory create(Provider<Retrofit> retrofitProvider) {
        return new SearchModule_Companion_ProvidesSearchAPIFactory(retrofitProvider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
     * callers never receive a null SearchAPI.
     */
    public static SearchAPI providesSearchAPI(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(SearchModule.Companion.providesSearchAPI(retrofit));
    }

    @Override
    public SearchAPI get() {
        return providesSearchAPI(this.retrofitProvider.get());
    }
}
