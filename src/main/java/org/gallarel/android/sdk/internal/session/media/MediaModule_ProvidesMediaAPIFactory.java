/*
 * Provides MediaAPI through the static MediaModule.providesMediaAPI method instead of the
 * companion-object path used by the other MediaAPI factory. get fetches a Retrofit from its
 * provider and passes it through.
 */
package org.gallarel.android.sdk.internal.session.media;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Retrofit;

public final class MediaModule_ProvidesMediaAPIFactory implements Factory<MediaAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public MediaModule_ProvidesMediaAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public MediaAPI get() {
    return providesMediaAPI(retrofitProvider.get());
  }

  public static MediaModule_ProvidesMediaAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new MediaModule_ProvidesMediaAPIFactory(retrofitProvider);
  }

  public static MediaAPI providesMediaAPI(Retrofit retrofit) {
    // A null result from the module method raises an exception here instead of being injected.
    return Preconditions.checkNotNull(
        MediaModule.providesMediaAPI(retrofit));
  }
}
