/*
 * Builds DirectoryAPI from a provided Retrofit by calling the static
 * RoomModule.providesDirectoryAPI. It does not go through the Companion object.
 */
package org.gallarel.android.sdk.internal.session.room;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.session.directory.DirectoryAPI;

import retrofit2.Retrofit;

public final class RoomModule_ProvidesDirectoryAPIFactory implements Factory<DirectoryAPI> {
  private final Provider<Retrofit> retrofitProvider;

  public RoomModule_ProvidesDirectoryAPIFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DirectoryAPI get() {
    // Retrofit is fetched and the module method runs anew on each call, because this factory keeps
    // no DirectoryAPI.
    return providesDirectoryAPI(retrofitProvider.get());
  }

  public static RoomModule_ProvidesDirectoryAPIFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new RoomModule_ProvidesDirectoryAPIFactory(retrofitProvider);
  }

  public static DirectoryAPI providesDirectoryAPI(Retrofit retrofit) {
    // Throws a NullPointerException if the module method returns null, which stops a null API from
    // reaching its users.
    return Preconditions.checkNotNullFromProvides(RoomModule.providesDirectoryAPI(retrofit));
  }
}
