/*
 * Supplies the SignOutAPI through the static SignOutModule.providesSignOutAPI rather than the
 * companion. get() fetches a Retrofit from the provider and returns the module's result after a
 * null check.
 */
package org.gallarel.android.sdk.internal.session.signout;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SignOutModule_ProvidesSignOutAPIFactory implements Factory<SignOutAPI> {
    private final Provider<Retrofit> retrofitProvider;

    public SignOutModule_ProvidesSignOutAPIFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static SignOutModule_ProvidesSignOutAPIFactory create(Provider<Retrofit> retrofitProvider) {
        return new SignOutModule_ProvidesSignOutAPIFactory(retrofitProvider);
    }

    public static SignOutAPI providesSignOutAPI(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(SignOutModule.providesSignOutAPI(retrofit));
    }

    /**
     * No caching happens here, so every get() calls the module method again with the provider's
     * current Retrofit.
     */
    @Override
    public SignOutAPI get() {
        return providesSignOutAPI(this.retrofitProvider.get());
    }
}
