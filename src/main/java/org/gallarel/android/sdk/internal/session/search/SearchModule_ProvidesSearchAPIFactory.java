package org.gallarel.android.sdk.internal.session.search;

import providers.ViewModelProviderEntry;

import injection.Factory;
import injection.Preconditions;

import retrofit2.Retrofit;

public final class SearchModule_ProvidesSearchAPIFactory implements Factory<SearchAPI> {
    private final ViewModelProviderEntry<Retrofit> retrofitProvider;

    public SearchModule_ProvidesSearchAPIFactory(ViewModelProviderEntry<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static SearchModule_ProvidesSearchAPIFactory create(ViewModelProviderEntry<Retrofit> retrofitProvider) {
        return new SearchModule_ProvidesSearchAPIFactory(retrofitProvider);
    }

    public static SearchAPI providesSearchAPI(Retrofit retrofit) {
        // Calls SearchModule itself, not its Companion. The result still passes through
        // checkNotNullFromProvides before anyone receives it.
        return Preconditions.checkNotNullFromProvides(SearchModule.providesSearchAPI(retrofit));
    }

    @Override
    public SearchAPI get() {
        // Each call asks for Retrofit again and builds a separate SearchAPI.
        return providesSearchAPI(this.retrofitProvider.get());
    }
}
