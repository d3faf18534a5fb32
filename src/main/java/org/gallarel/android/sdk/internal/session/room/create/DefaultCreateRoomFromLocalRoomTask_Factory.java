package org.gallarel.android.sdk.internal.session.room.create;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.session.room.summary.RoomSummaryDataSource;

/**
 * Supplies DefaultCreateRoomFromLocalRoomTask. It receives the CreateRoomTask interface and the
 * room summary source alongside the monarchy value.
 */
public final class DefaultCreateRoomFromLocalRoomTask_Factory implements d_2<DefaultCreateRoomFromLocalRoomTask> {
  private final a_2<wc.d_2> monarchyProvider;

  private final a_2<CreateRoomTask> createRoomTaskProvider;

  private final a_2<RoomSummaryDataSource> roomSummaryDataSourceProvider;

  public DefaultCreateRoomFromLocalRoomTask_Factory(
      a_2<wc.d_2> monarchyProvider,
      a_2<CreateRoomTask> createRoomTaskProvider,
      a_2<RoomSummaryDataSource> roomSummaryDataSourceProvider) {
    this.monarchyProvider = monarchyProvider;
    this.createRoomTaskProvider = createRoomTaskProvider;
    this.roomSummaryDataSourceProvider = roomSummaryDataSourceProvider;
  }

  public static DefaultCreateRoomFromLocalRoomTask_Factory create(
      a_2<wc.d_2> monarchyProvider,
      a_2<CreateRoomTask> createRoomTaskProvider,
      a_2<RoomSummaryDataSource> roomSummaryDataSourceProvider) {
    return new DefaultCreateRoomFromLocalRoomTask_Factory(monarchyProvider, createRoomTaskProvider, roomSummaryDataSourceProvider);
  }

  public static DefaultCreateRoomFromLocalRoomTask newInstance(wc.d_2 monarchy,
      CreateRoomTask createRoomTask, RoomSummaryDataSource roomSummaryDataSource) {
    return new DefaultCreateRoomFromLocalRoomTask(monarchy, createRoomTask, roomSummaryDataSource);
  }

  @Override
  public DefaultCreateRoomFromLocalRoomTask get() {
    return newInstance(monarchyProvider.get(), createRoomTaskProvider.get(), roomSummaryDataSourceProvider.get());
  }
}
