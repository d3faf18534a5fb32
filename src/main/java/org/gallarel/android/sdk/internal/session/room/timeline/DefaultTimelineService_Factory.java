package org.gallarel.android.sdk.internal.session.room.timeline;

import ce.a_2;

import org.gallarel.android.sdk.api.MatrixCoroutineDispatchers;
import org.gallarel.android.sdk.api.settings.LightweightSettingsStorage;
import org.gallarel.android.sdk.internal.database.mapper.TimelineEventMapper;
import org.gallarel.android.sdk.internal.session.room.membership.LoadRoomMembersTask;
import org.gallarel.android.sdk.internal.session.room.relation.threads.FetchThreadTimelineTask;
import org.gallarel.android.sdk.internal.session.room.send.LocalEchoEventFactory;
import org.gallarel.android.sdk.internal.session.room.state.StateEventDataSource;
import org.gallarel.android.sdk.internal.session.sync.handler.room.ReadReceiptHandler;
import org.gallarel.android.sdk.internal.session.sync.handler.room.ThreadsAwarenessHandler;
import org.gallarel.android.sdk.internal.util.time.Clock;

import wc.d_2;

/**
 * Builds DefaultTimelineService for one room. There is one provider per injected dependency, but
 * the room id is not among them: it differs per instance and is passed to get(roomId). Because get
 * needs that argument, this class does not implement d_2 like the other factories here.
 */
public final class DefaultTimelineService_Factory {
  private final a_2<d_2> monarchyProvider;

  private final a_2<TimelineInput> timelineInputProvider;

  private final a_2<GetContextOfEventTask> contextOfEventTaskProvider;

  private final a_2<TimelineEventDecryptor> eventDecryptorProvider;

  private final a_2<PaginationTask> paginationTaskProvider;

  private final a_2<FetchTokenAndPaginateTask> fetchTokenAndPaginateTaskProvider;

  private final a_2<FetchThreadTimelineTask> fetchThreadTimelineTaskProvider;

  private final a_2<TimelineEventMapper> timelineEventMapperProvider;

  private final a_2<LoadRoomMembersTask> loadRoomMembersTaskProvider;

  private final a_2<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider;

  private final a_2<LightweightSettingsStorage> lightweightSettingsStorageProvider;

  private final a_2<ReadReceiptHandler> readReceiptHandlerProvider;

  private final a_2<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  private final a_2<TimelineEventDataSource> timelineEventDataSourceProvider;

  private final a_2<Clock> clockProvider;

  private final a_2<StateEventDataSource> stateEventDataSourceProvider;

  private final a_2<LocalEchoEventFactory> localEchoEventFactoryProvider;

  /**
   * Only stores the providers. None is queried until get is called, so building this factory
   * resolves no dependency.
   */
  public DefaultTimelineService_Factory(a_2<d_2> monarchyProvider,
      a_2<TimelineInput> timelineInputProvider,
      a_2<GetContextOfEventTask> contextOfEventTaskProvider,
      a_2<TimelineEventDecryptor> eventDecryptorProvider,
      a_2<PaginationTask> paginationTaskProvider,
      a_2<FetchTokenAndPaginateTask> fetchTokenAndPaginateTaskProvider,
      a_2<FetchThreadTimelineTask> fetchThreadTimelineTaskProvider,
      a_2<TimelineEventMapper> timelineEventMapperProvider,
      a_2<LoadRoomMembersTask> loadRoomMembersTaskProvider,
      a_2<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider,
      a_2<LightweightSettingsStorage> lightweightSettingsStorageProvider,
      a_2<ReadReceiptHandler> readReceiptHandlerProvider,
      a_2<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      a_2<TimelineEventDataSource> timelineEventDataSourceProvider,
      a_2<Clock> clockProvider, a_2<StateEventDataSource> stateEventDataSourceProvider,
      a_2<LocalEchoEventFactory> localEchoEventFactoryProvider) {
    this.monarchyProvider = monarchyProvider;
    this.timelineInputProvider = timelineInputProvider;
    this.contextOfEventTaskProvider = contextOfEventTaskProvider;
    this.eventDecryptorProvider = eventDecryptorProvider;
    this.paginationTaskProvider = paginationTaskProvider;
    this.fetchTokenAndPaginateTaskProvider = fetchTokenAndPaginateTaskProvider;
    this.fetchThreadTimelineTaskProvider = fetchThreadTimelineTaskProvider;
    this.timelineEventMapperProvider = timelineEventMapperProvider;
    this.loadRoomMembersTaskProvider = loadRoomMembersTaskProvider;
    this.threadsAwarenessHandlerProvider = threadsAwarenessHandlerProvider;
    this.lightweightSettingsStorageProvider = lightweightSettingsStorageProvider;
    this.readReceiptHandlerProvider = readReceiptHandlerProvider;
    this.coroutineDispatchersProvider = coroutineDispatchersProvider;
    this.timelineEventDataSourceProvider = timelineEventDataSourceProvider;
    this.clockProvider = clockProvider;
    this.stateEventDataSourceProvider = stateEventDataSourceProvider;
    this.localEchoEventFactoryProvider = localEchoEventFactoryProvider;
  }

  /**
   * Static entry point that matches the constructor; its parameters are in the same order.
   */
  public static DefaultTimelineService_Factory create(a_2<d_2> monarchyProvider,
      a_2<TimelineInput> timelineInputProvider,
      a_2<GetContextOfEventTask> contextOfEventTaskProvider,
      a_2<TimelineEventDecryptor> eventDecryptorProvider,
      a_2<PaginationTask> paginationTaskProvider,
      a_2<FetchTokenAndPaginateTask> fetchTokenAndPaginateTaskProvider,
      a_2<FetchThreadTimelineTask> fetchThreadTimelineTaskProvider,
      a_2<TimelineEventMapper> timelineEventMapperProvider,
      a_2<LoadRoomMembersTask> loadRoomMembersTaskProvider,
      a_2<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider,
      a_2<LightweightSettingsStorage> lightweightSettingsStorageProvider,
      a_2<ReadReceiptHandler> readReceiptHandlerProvider,
      a_2<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      a_2<TimelineEventDataSource> timelineEventDataSourceProvider,
      a_2<Clock> clockProvider, a_2<StateEventDataSource> stateEventDataSourceProvider,
      a_2<LocalEchoEventFactory> localEchoEventFactoryProvider) {
    return new DefaultTimelineService_Factory(monarchyProvider, timelineInputProvider, contextOfEventTaskProvider, eventDecryptorProvider, paginationTaskProvider, fetchTokenAndPaginateTaskProvider, fetchThreadTimelineTaskProvider, timelineEventMapperProvider, loadRoomMembersTaskProvider, threadsAwarenessHandlerProvider, lightweightSettingsStorageProvider, readReceiptHandlerProvider, coroutineDispatchersProvider, timelineEventDataSourceProvider, clockProvider, stateEventDataSourceProvider, localEchoEventFactoryProvider);
  }

  /**
   * Builds the service from values that are already resolved. Arguments go to the
   * DefaultTimelineService constructor in its own order, with roomId first. Every later parameter
   * has a distinct type, so swapping two of them fails to compile.
   */
  public static DefaultTimelineService newInstance(String roomId, d_2 monarchy,
      TimelineInput timelineInput, GetContextOfEventTask contextOfEventTask,
      TimelineEventDecryptor eventDecryptor, PaginationTask paginationTask,
      FetchTokenAndPaginateTask fetchTokenAndPaginateTask, FetchThreadTimelineTask fetchThreadTimelineTask,
      TimelineEventMapper timelineEventMapper, LoadRoomMembersTask loadRoomMembersTask,
      ThreadsAwarenessHandler threadsAwarenessHandler,
      LightweightSettingsStorage lightweightSettingsStorage, ReadReceiptHandler readReceiptHandler,
      MatrixCoroutineDispatchers coroutineDispatchers,
      TimelineEventDataSource timelineEventDataSource, Clock clock,
      StateEventDataSource stateEventDataSource, LocalEchoEventFactory localEchoEventFactory) {
    return new DefaultTimelineService(roomId, monarchy, timelineInput, contextOfEventTask, eventDecryptor, paginationTask, fetchTokenAndPaginateTask, fetchThreadTimelineTask, timelineEventMapper, loadRoomMembersTask, threadsAwarenessHandler, lightweightSettingsStorage, readReceiptHandler, coroutineDispatchers, timelineEventDataSource, clock, stateEventDataSource, localEchoEventFactory);
  }

  /**
   * Each call queries every provider once and returns a new service. Two calls with the same room
   * id give two separate instances. Whether their dependencies are shared depends on what each
   * provider returns. roomId is passed on unchanged and is not checked here.
   */
  public DefaultTimelineService get(String roomId) {
    return newInstance(roomId, monarchyProvider.get(), timelineInputProvider.get(), contextOfEventTaskProvider.get(), eventDecryptorProvider.get(), paginationTaskProvider.get(), fetchTokenAndPaginateTaskProvider.get(), fetchThreadTimelineTaskProvider.get(), timelineEventMapperProvider.get(), loadRoomMembersTaskProvider.get(), threadsAwarenessHandlerProvider.get(), lightweightSettingsStorageProvider.get(), readReceiptHandlerProvider.get(), coroutineDispatchersProvider.get(), timelineEventDataSourceProvider.get(), clockProvider.get(), stateEventDataSourceProvider.get(), localEchoEventFactoryProvider.get());
  }
}
