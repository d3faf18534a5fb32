package org.gallarel.android.sdk.internal.session.room;

import ce.a_2;

import jd.d_2;
import jd.g_2;

import retrofit2.Retrofit;

/**
 * Calls the RoomModule static, not the Companion one. Each get() reads Retrofit afresh and asks
 * the module again without caching.
 */
public final class RoomModule_ProvidesRoomAPIFactory implements d_2<RoomAPI> {
  private final a_2<Retrofit> retrofitProvider;

  public RoomModule_ProvidesRoomAPIFactory(a_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RoomAPI get() {
    return providesRoomAPI(retrofitProvider.get());
  }

  public static RoomModule_ProvidesRoomAPIFactory create(
      a_2<Retrofit> retrofitProvider) {
    return new RoomModule_ProvidesRoomAPIFactory(retrofitProvider);
  }

  public static RoomAPI providesRoomAPI(Retrofit retrofit) {
    return g_2.e(RoomModule.providesRoomAPI(retrofit));
  }
}
