package org.gallarel.android.sdk.internal.session.room;

import ce.a_2;

import jd.d_2;
import jd.g_2;

import org.gallarel.android.sdk.internal.session.directory.DirectoryAPI;

import retrofit2.Retrofit;

/**
 * Goes through RoomModule.Companion, not the RoomModule static. Every get() reads the Retrofit
 * provider again and asks the module again, with no caching here.
 */
public final class RoomModule_Companion_ProvidesDirectoryAPIFactory implements d_2<DirectoryAPI> {
  private final a_2<Retrofit> retrofitProvider;

  public RoomModule_Companion_ProvidesDirectoryAPIFactory(
      a_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DirectoryAPI get() {
    return providesDirectoryAPI(retrofitProvider.get());
  }

  public static RoomModule_Companion_ProvidesDirectoryAPIFactory create(
      a_2<Retrofit> retrofitProvider) {
    return new RoomModule_Companion_ProvidesDirectoryAPIFactory(retrofitProvider);
  }

  public static DirectoryAPI providesDirectoryAPI(Retrofit retrofit) {
    return g_2.e(RoomModule.Companion.providesDirectoryAPI(retrofit));
  }
}
