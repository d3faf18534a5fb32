/*
 * Exposes the MediaAPI binding declared on MediaModule's companion object. The factory holds a
 * Retrofit provider, and get resolves it and delegates to MediaModule.Companion.providesMediaAPI.
 */
package org.gallarel.android.sdk.internal.session.media;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class MediaModule_Companion_ProvidesMediaAPIFactory implements Factory<MediaAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public MediaModule_Companion_ProvidesMediaAPIFactory(
      Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MediaAPI get() {
    return providesMediaAPI(retrofitProvider.get());
  }

  public static MediaModule_Companion_ProvidesMediaAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MediaModule_Companion_ProvidesMediaAPIFactory(retrofitProvider);
  }

  public static MediaAPI providesMediaAPI(Retrofit retrofit) {
    // checkNotNull turns a null result from the module method into an immediate exception, so
    // injection never receives a null MediaAPI.
    return Preconditions.checkNotNull(
        MediaModule.Companion.providesMediaAPI(retrofit));
  }
}
