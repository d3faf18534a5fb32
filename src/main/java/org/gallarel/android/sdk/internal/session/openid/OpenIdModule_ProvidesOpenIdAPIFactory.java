/*
 * Provides OpenIdAPI by passing a Retrofit from its provider to the static
 * OpenIdModule.providesOpenIdAPI. It is the counterpart of the companion-object factory in this
 * package.
 */
package org.gallarel.android.sdk.internal.session.openid;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class OpenIdModule_ProvidesOpenIdAPIFactory implements Factory<OpenIdAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public OpenIdModule_ProvidesOpenIdAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OpenIdAPI get() {
    return providesOpenIdAPI(retrofitProvider.get());
  }

  public static OpenIdModule_ProvidesOpenIdAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new OpenIdModule_ProvidesOpenIdAPIFactory(retrofitProvider);
  }

  public static OpenIdAPI providesOpenIdAPI(Retrofit retrofit) {
    // checkNotNull rejects a null module result with an exception, so OpenIdAPI is never injected
    // as null.
    return Preconditions.checkNotNull(
        OpenIdModule.providesOpenIdAPI(retrofit));
  }
}
