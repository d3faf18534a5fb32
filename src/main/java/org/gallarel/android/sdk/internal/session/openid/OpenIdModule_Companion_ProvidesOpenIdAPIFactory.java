/*
 * Provides OpenIdAPI from the function on OpenIdModule's companion object. get resolves a Retrofit
 * from the stored provider and forwards it to OpenIdModule.Companion.providesOpenIdAPI through the
 * static providesOpenIdAPI.
 */
package org.gallarel.android.sdk.internal.session.openid;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class OpenIdModule_Companion_ProvidesOpenIdAPIFactory
        implements Factory<OpenIdAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public OpenIdModule_Companion_ProvidesOpenIdAPIFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OpenIdAPI get() {
    return providesOpenIdAPI(retrofitProvider.get());
  }

  public static OpenIdModule_Companion_ProvidesOpenIdAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new OpenIdModule_Companion_ProvidesOpenIdAPIFactory(retrofitProvider);
  }

  public static OpenIdAPI providesOpenIdAPI(Retrofit retrofit) {
    // A null from the companion method fails here with an exception rather than reaching the
    // objects that depend on OpenIdAPI.
    return Preconditions.checkNotNull(
        OpenIdModule.Companion.providesOpenIdAPI(retrofit));
  }
}
