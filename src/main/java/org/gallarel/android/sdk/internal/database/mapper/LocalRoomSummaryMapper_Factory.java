package org.gallarel.android.sdk.internal.database.mapper;

import ce.a_2;

import jd.d_2;

public final class LocalRoomSummaryMapper_Factory implements d_2<LocalRoomSummaryMapper> {
    private final a_2<RoomSummaryMapper> roomSummaryMapperProvider;

    public LocalRoomSummaryMapper_Factory(
            a_2<RoomSummaryMapper> roomSummaryMapperProvider) {
        this.roomSummaryMapperProvider = roomSummaryMapperProvider;
    }

    @Override
    public LocalRoomSummaryMapper get() {
        // Each call builds a new LocalRoomSummaryMapper around the RoomSummaryMapper the provider
        // yields, which in turn carries its own timeline and typing dependencies.
        return newInstance(roomSummaryMapperProvider.get());
    }

    public static LocalRoomSummaryMapper_Factory create(
            a_2<RoomSummaryMapper> roomSummaryMapperProvider) {
        return new LocalRoomSummaryMapper_Factory(roomSummaryMapperProvider);
    }

    public static LocalRoomSummaryMapper newInstance(RoomSummaryMapper roomSummaryMapper) {
        return new LocalRoomSummaryMapper(roomSummaryMapper);
    }
}
