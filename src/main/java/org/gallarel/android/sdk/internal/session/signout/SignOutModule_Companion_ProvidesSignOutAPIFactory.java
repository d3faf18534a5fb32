/*
 * Supplies the SignOutAPI for injection. Each get() takes a Retrofit from the provider and passes
 * it to SignOutModule.Companion.providesSignOutAPI, then null-checks the result.
 */
package org.gallarel.android.sdk.internal.session.signout;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class SignOutModule_Companion_ProvidesSignOutAPIFactory implements Factory<SignOutAPI> {
    private final Provider<Retrofit> retrofitProvider;

    public SignOutModule_Companion_ProvidesSignOutAPIFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    public static SignOutModule_Companion_ProvidesSignOutAPIFactory create(Provider<Retrofit> retrofitProvider) {
        return new SignOutModule_Companion_ProvidesSignOutAPIFactory(retrofitProvider);
    }

    /**
     * Static, so it can be called with an already-resolved Retrofit; a null from the module method
     * is turned into a NullPointerException by checkNotNullFromProvides.
     */
    public static SignOutAPI providesSignOutAPI(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(SignOutModule.Companion.providesSignOutAPI(retrofit));
    }

    @Override
    public SignOutAPI get() {
        return providesSignOutAPI(this.retrofitProvider.get());
    }
}
