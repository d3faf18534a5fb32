package org.gallarel.android.sdk.internal.session.room;

import ce.a_2;

import jd.d_2;
import jd.g_2;

import org.gallarel.android.sdk.internal.session.directory.DirectoryAPI;

import retrofit2.Retrofit;

/**
 * Calls the RoomModule static directly rather than RoomModule.Companion. The provider is read and
 * the module asked again on every get(), with nothing cached.
 */
public final class RoomModule_ProvidesDirectoryAPIFactory implements d_2<DirectoryAPI> {
  private final a_2<Retrofit> retrofitProvider;

  public RoomModule_ProvidesDirectoryAPIFactory(a_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DirectoryAPI get() {
    return providesDirectoryAPI(retrofitProvider.get());
  }

  public static RoomModule_ProvidesDirectoryAPIFactory create(
      a_2<Retrofit> retrofitProvider) {
    return new RoomModule_ProvidesDirectoryAPIFactory(retrofitProvider);
  }

  public static DirectoryAPI providesDirectoryAPI(Retrofit retrofit) {
    return g_2.e(RoomModule.providesDirectoryAPI(retrofit));
  }
}
