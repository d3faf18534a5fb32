/*
 * Supplies RoomSummaryDataSource objects for Dagger. It keeps four providers: Monarchy, the room
 * summary mapper, the local room summary mapper and a query string value processor. On each get it
 * takes one value from each provider and passes them through newInstance to the data source
 * constructor. The static create lets callers build the factory without calling its constructor
 * directly.
 */
package org.gallarel.android.sdk.internal.session.room.summary;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.database.mapper.LocalRoomSummaryMapper;
import org.gallarel.android.sdk.internal.database.mapper.RoomSummaryMapper;
import org.gallarel.android.sdk.internal.query.QueryStringValueProcessor;

import com.zhuinden.monarchy.Monarchy;

public final class RoomSummaryDataSource_Factory implements Factory<RoomSummaryDataSource> {
    private final Provider<LocalRoomSummaryMapper> localRoomSummaryMapperProvider;
    private final Provider<Monarchy> monarchyProvider;
    private final Provider<QueryStringValueProcessor> queryStringValueProcessorProvider;
    private final Provider<RoomSummaryMapper> roomSummaryMapperProvider;

    /**
     * The parameter order here is Monarchy, RoomSummaryMapper, LocalRoomSummaryMapper,
     * QueryStringValueProcessor, and create, newInstance and get use that same order. The field
     * declarations follow a different order, which does not affect behavior.
     */
    public RoomSummaryDataSource_Factory(Provider<Monarchy> monarchyProvider, Provider<RoomSummaryMapper> roomSummaryMapperProvider, Provider<LocalRoomSummaryMapper> localRoomSummaryMapperProvider, Provider<QueryStringValueProcessor> queryStringValueProcessorProvider) {
        this.monarchyProvider = monarchyProvider;
        this.roomSummaryMapperProvider = roomSummaryMapperProvider;
        this.localRoomSummaryMapperProvider = localRoomSummaryMapperProvider;
        this.queryStringValueProcessorProvider = queryStringValueProcessorProvider;
    }

    public static RoomSummaryDataSource_Factory create(Provider<Monarchy> monarchyProvider, Provider<RoomSummaryMapper> roomSummaryMapperProvider, Provider<LocalRoomSummaryMapper> localRoomSummaryMapperProvider, Provider<QueryStringValueProcessor> queryStringValueProcessorProvider) {
        return new RoomSummaryDataSource_Factory(monarchyProvider, roomSummaryMapperProvider, localRoomSummaryMapperProvider, queryStringValueProcessorProvider);
    }

    public static RoomSummaryDataSource newInstance(Monarchy monarchy, RoomSummaryMapper roomSummaryMapper, LocalRoomSummaryMapper localRoomSummaryMapper, QueryStringValueProcessor queryStringValueProcessor) {
        return new RoomSummaryDataSource(monarchy, roomSummaryMapper, localRoomSummaryMapper, queryStringValueProcessor);
    }

    @Override // javax.inject.Provider
    public RoomSummaryDataSource get() {
        // The providers are queried left to right once per call, and each call produces a new
        // RoomSummaryDataSource.
        return newInstance(this.monarchyProvider.get(), this.roomSummaryMapperProvider.get(), this.localRoomSummaryMapperProvider.get(), this.queryStringValueProcessorProvider.get());
    }
}
