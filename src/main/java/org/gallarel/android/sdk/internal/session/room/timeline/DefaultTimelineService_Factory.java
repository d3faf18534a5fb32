/*
 * Builds a DefaultTimelineService for one room from seventeen injected dependencies plus a room id
 * given at call time. The constructor, or the static create that forwards to it, stores one
 * Provider per dependency. get(roomId) asks every provider for a value on each call and passes
 * them, with the room id first, to newInstance, which calls the DefaultTimelineService
 * constructor. DefaultTimelineService_Factory_Impl wraps this class so that callers reach it
 * through DefaultTimelineService.Factory.create(roomId).
 */
package org.gallarel.android.sdk.internal.session.room.timeline;

import javax.inject.Provider;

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

import com.zhuinden.monarchy.Monarchy;

/**
 * Builds DefaultTimelineService for one room. There is one provider per injected dependency, but
 * the room id is not among them: it differs per instance and is passed to get(roomId). Because get
 * needs that argument, this class does not implement Monarchy like the other factories here.
 */
public final class DefaultTimelineService_Factory {
  /**
   * Each Provider field is set once in the constructor and read only in get. Whether a provider
   * hands back a shared object or a fresh one is decided by whoever supplied it, not by this
   * class.
   */
  private final Provider<Monarchy> monarchyProvider;

  /**
   * TimelineInput values of this type are what TimelineInput_Factory in this package builds.
   */
  private final Provider<TimelineInput> timelineInputProvider;

  private final Provider<GetContextOfEventTask> contextOfEventTaskProvider;

  /**
   * TimelineEventDecryptor values of this type are what TimelineEventDecryptor_Factory in this
   * package builds.
   */
  private final Provider<TimelineEventDecryptor> eventDecryptorProvider;

  private final Provider<PaginationTask> paginationTaskProvider;

  private final Provider<FetchTokenAndPaginateTask> fetchTokenAndPaginateTaskProvider;

  private final Provider<FetchThreadTimelineTask> fetchThreadTimelineTaskProvider;

  private final Provider<TimelineEventMapper> timelineEventMapperProvider;

  private final Provider<LoadRoomMembersTask> loadRoomMembersTaskProvider;

  private final Provider<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider;

  private final Provider<LightweightSettingsStorage> lightweightSettingsStorageProvider;

  private final Provider<ReadReceiptHandler> readReceiptHandlerProvider;

  private final Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider;

  /**
   * TimelineEventDataSource values of this type are what TimelineEventDataSource_Factory in this
   * package builds.
   */
  private final Provider<TimelineEventDataSource> timelineEventDataSourceProvider;

  private final Provider<Clock> clockProvider;

  private final Provider<StateEventDataSource> stateEventDataSourceProvider;

  private final Provider<LocalEchoEventFactory> localEchoEventFactoryProvider;

  /**
   * Only stores the providers and calls get on none of them, so no dependency is created until
   * get(roomId) runs. Parameter order must stay aligned with create and with the field assignments
   * below.
   */
  public DefaultTimelineService_Factory(Provider<Monarchy> monarchyProvider,
      Provider<TimelineInput> timelineInputProvider,
      Provider<GetContextOfEventTask> contextOfEventTaskProvider,
      Provider<TimelineEventDecryptor> eventDecryptorProvider,
      Provider<PaginationTask> paginationTaskProvider,
      Provider<FetchTokenAndPaginateTask> fetchTokenAndPaginateTaskProvider,
      Provider<FetchThreadTimelineTask> fetchThreadTimelineTaskProvider,
      Provider<TimelineEventMapper> timelineEventMapperProvider,
      Provider<LoadRoomMembersTask> loadRoomMembersTaskProvider,
      Provider<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider,
      Provider<LightweightSettingsStorage> lightweightSettingsStorageProvider,
      Provider<ReadReceiptHandler> readReceiptHandlerProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<TimelineEventDataSource> timelineEventDataSourceProvider,
      Provider<Clock> clockProvider, Provider<StateEventDataSource> stateEventDataSourceProvider,
      Provider<LocalEchoEventFactory> localEchoEventFactoryProvider) {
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
   * Static entry point that only forwards its arguments, in the same order, to the constructor and
   * returns a new factory on every call.
   */
  public static DefaultTimelineService_Factory create(Provider<Monarchy> monarchyProvider,
      Provider<TimelineInput> timelineInputProvider,
      Provider<GetContextOfEventTask> contextOfEventTaskProvider,
      Provider<TimelineEventDecryptor> eventDecryptorProvider,
      Provider<PaginationTask> paginationTaskProvider,
      Provider<FetchTokenAndPaginateTask> fetchTokenAndPaginateTaskProvider,
      Provider<FetchThreadTimelineTask> fetchThreadTimelineTaskProvider,
      Provider<TimelineEventMapper> timelineEventMapperProvider,
      Provider<LoadRoomMembersTask> loadRoomMembersTaskProvider,
      Provider<ThreadsAwarenessHandler> threadsAwarenessHandlerProvider,
      Provider<LightweightSettingsStorage> lightweightSettingsStorageProvider,
      Provider<ReadReceiptHandler> readReceiptHandlerProvider,
      Provider<MatrixCoroutineDispatchers> coroutineDispatchersProvider,
      Provider<TimelineEventDataSource> timelineEventDataSourceProvider,
      Provider<Clock> clockProvider, Provider<StateEventDataSource> stateEventDataSourceProvider,
      Provider<LocalEchoEventFactory> localEchoEventFactoryProvider) {
    return new DefaultTimelineService_Factory(monarchyProvider, timelineInputProvider, contextOfEventTaskProvider, eventDecryptorProvider, paginationTaskProvider, fetchTokenAndPaginateTaskProvider, fetchThreadTimelineTaskProvider, timelineEventMapperProvider, loadRoomMembersTaskProvider, threadsAwarenessHandlerProvider, lightweightSettingsStorageProvider, readReceiptHandlerProvider, coroutineDispatchersProvider, timelineEventDataSourceProvider, clockProvider, stateEventDataSourceProvider, localEchoEventFactoryProvider);
  }

  /**
   * Builds the service from values that are already resolved, with roomId first and the
   * dependencies after it in provider order. It needs no Provider, so a caller that already holds
   * every value can use it directly.
   */
  public static DefaultTimelineService newInstance(String roomId, Monarchy monarchy,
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
   * Each call resolves all seventeen providers again and returns a new DefaultTimelineService.
   * Calling it twice with the same roomId therefore yields two distinct service objects. roomId is
   * passed through unchecked, so a null reaches the DefaultTimelineService constructor as is.
   */
  public DefaultTimelineService get(String roomId) {
    // Provider results are taken in field order and passed by position. roomId goes ahead of them
    // because newInstance expects it as its first parameter.
    return newInstance(roomId, monarchyProvider.get(), timelineInputProvider.get(), contextOfEventTaskProvider.get(), eventDecryptorProvider.get(), paginationTaskProvider.get(), fetchTokenAndPaginateTaskProvider.get(), fetchThreadTimelineTaskProvider.get(), timelineEventMapperProvider.get(), loadRoomMembersTaskProvider.get(), threadsAwarenessHandlerProvider.get(), lightweightSettingsStorageProvider.get(), readReceiptHandlerProvider.get(), coroutineDispatchersProvider.get(), timelineEventDataSourceProvider.get(), clockProvider.get(), stateEventDataSourceProvider.get(), localEchoEventFactoryProvider.get());
  }
}
