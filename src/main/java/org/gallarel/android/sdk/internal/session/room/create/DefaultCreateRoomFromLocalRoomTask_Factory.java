/*
 * Supplies DefaultCreateRoomFromLocalRoomTask objects from three providers: a Monarchy, a
 * CreateRoomTask and a RoomSummaryDataSource. get resolves each one once per call and hands them
 * to newInstance, which constructs a new task every time.
 */
package org.gallarel.android.sdk.internal.session.room.create;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.room.summary.RoomSummaryDataSource;

public final class DefaultCreateRoomFromLocalRoomTask_Factory implements Factory<DefaultCreateRoomFromLocalRoomTask> {
  private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

  /**
   * The type is CreateRoomTask rather than a concrete class, so the binding behind this provider
   * decides which implementation the task receives.
   */
  private final Provider<CreateRoomTask> createRoomTaskProvider;

  private final Provider<RoomSummaryDataSource> roomSummaryDataSourceProvider;

  public DefaultCreateRoomFromLocalRoomTask_Factory(
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider,
      Provider<CreateRoomTask> createRoomTaskProvider,
      Provider<RoomSummaryDataSource> roomSummaryDataSourceProvider) {
    this.monarchyProvider = monarchyProvider;
    this.createRoomTaskProvider = createRoomTaskProvider;
    this.roomSummaryDataSourceProvider = roomSummaryDataSourceProvider;
  }

  /**
   * This only stores the three providers, and nothing is resolved until get is called.
   */
  public static DefaultCreateRoomFromLocalRoomTask_Factory create(
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider,
      Provider<CreateRoomTask> createRoomTaskProvider,
      Provider<RoomSummaryDataSource> roomSummaryDataSourceProvider) {
    return new DefaultCreateRoomFromLocalRoomTask_Factory(monarchyProvider, createRoomTaskProvider, roomSummaryDataSourceProvider);
  }

  public static DefaultCreateRoomFromLocalRoomTask newInstance(com.zhuinden.monarchy.Monarchy monarchy,
      CreateRoomTask createRoomTask, RoomSummaryDataSource roomSummaryDataSource) {
    return new DefaultCreateRoomFromLocalRoomTask(monarchy, createRoomTask, roomSummaryDataSource);
  }

  @Override
  public DefaultCreateRoomFromLocalRoomTask get() {
    // The provider calls are evaluated left to right. If one throws, the rest are skipped and no
    // task is returned.
    return newInstance(monarchyProvider.get(), createRoomTaskProvider.get(), roomSummaryDataSourceProvider.get());
  }
}
