package org.gallarel.android.sdk.internal.session.room;

import ce.a_2;

import jd.d_2;

/**
 * Each get() builds a new RoomDataSource, passing whatever monarchyProvider returns at that
 * moment.
 */
public final class RoomDataSource_Factory implements d_2<RoomDataSource> {
  private final a_2<wc.d_2> monarchyProvider;

  public RoomDataSource_Factory(a_2<wc.d_2> monarchyProvider) {
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public RoomDataSource get() {
    return newInstance(monarchyProvider.get());
  }

  public static RoomDataSource_Factory create(a_2<wc.d_2> monarchyProvider) {
    return new RoomDataSource_Factory(monarchyProvider);
  }

  public static RoomDataSource newInstance(wc.d_2 monarchy) {
    return new RoomDataSource(monarchy);
  }
}
