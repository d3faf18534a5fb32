package org.gallarel.android.sdk.internal.session.room;

import ce.a_2;

import jd.d_2;
import jd.g_2;

import retrofit2.Retrofit;

/**
 * Uses RoomModule.Companion. Each get() reads the Retrofit provider afresh and asks the module
 * again rather than keeping an earlier result.
 */
public final class RoomModule_Companion_ProvidesRoomAPIFactory implements d_2<RoomAPI> {
  private final a_2<Retrofit> retrofitProvider;

  public RoomModule_Companion_ProvidesRoomAPIFactory(a_2<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public RoomAPI get() {
    return providesRoomAPI(retrofitProvider.get());
  }

  public static RoomModule_Companion_ProvidesRoomAPIFactory create(
      a_2<Retrofit> retrofitProvider) {
    return new RoomModule_Companion_ProvidesRoomAPIFactory(retrofitProvider);
  }

  public static RoomAPI providesRoomAPI(Retrofit retrofit) {
    return g_2.e(RoomModule.Companion.providesRoomAPI(retrofit));
  }
}
