/*
 * Supplies LocalRoomSummaryMapper instances, each wrapping a RoomSummaryMapper pulled from a
 * Provider; create stores the provider and get resolves it before calling newInstance.
 */
package org.gallarel.android.sdk.internal.database.mapper;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LocalRoomSummaryMapper_Factory implements Factory<LocalRoomSummaryMapper> {
    private final Provider<RoomSummaryMapper> roomSummaryMapperProvider;

    public LocalRoomSummaryMapper_Factory(
            Provider<RoomSummaryMapper> roomSummaryMapperProvider) {
        this.roomSummaryMapperProvider = roomSummaryMapperProvider;
    }

    @Override
    public LocalRoomSummaryMapper get() {
        // The RoomSummaryMapper is requested anew on each call, and every call returns a new
        // LocalRoomSummaryMapper.
        return newInstance(roomSummaryMapperProvider.get());
    }

    public static LocalRoomSummaryMapper_Factory create(
            Provider<RoomSummaryMapper> roomSummaryMapperProvider) {
        return new LocalRoomSummaryMapper_Factory(roomSummaryMapperProvider);
    }

    /**
     * Usable directly when a RoomSummaryMapper is already at hand.
     */
    public static LocalRoomSummaryMapper newInstance(RoomSummaryMapper roomSummaryMapper) {
        return new LocalRoomSummaryMapper(roomSummaryMapper);
    }
}
