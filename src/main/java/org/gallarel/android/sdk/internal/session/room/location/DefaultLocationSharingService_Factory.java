/*
 * Assembles a DefaultLocationSharingService for one room by combining a caller-supplied room id
 * with eight dependencies pulled from providers. Unlike the task factories beside it, it does not
 * implement Dagger's Factory, because get needs the room id as an argument.
 * DefaultLocationSharingService_Factory_Impl wraps it to expose the
 * DefaultLocationSharingService.Factory interface. create builds the factory from providers, get
 * resolves every provider on each call, and newInstance performs the constructor call that both
 * paths share.
 */
package org.gallarel.android.sdk.internal.session.room.location;

import javax.inject.Provider;

import org.gallarel.android.sdk.internal.database.mapper.LiveLocationShareAggregatedSummaryMapper;

import com.zhuinden.monarchy.Monarchy;

public final class DefaultLocationSharingService_Factory {
  private final Provider<Monarchy> monarchyProvider;

  private final Provider<SendStaticLocationTask> sendStaticLocationTaskProvider;

  private final Provider<SendLiveLocationTask> sendLiveLocationTaskProvider;

  private final Provider<StartLiveLocationShareTask> startLiveLocationShareTaskProvider;

  private final Provider<StopLiveLocationShareTask> stopLiveLocationShareTaskProvider;

  private final Provider<CheckIfExistingActiveLiveTask> checkIfExistingActiveLiveTaskProvider;

  private final Provider<RedactLiveLocationShareTask> redactLiveLocationShareTaskProvider;

  private final Provider<LiveLocationShareAggregatedSummaryMapper> liveLocationShareAggregatedSummaryMapperProvider;

  /**
   * Only stores the eight providers and resolves none of them. No task or mapper is built until
   * get runs.
   */
  public DefaultLocationSharingService_Factory(Provider<Monarchy> monarchyProvider,
      Provider<SendStaticLocationTask> sendStaticLocationTaskProvider,
      Provider<SendLiveLocationTask> sendLiveLocationTaskProvider,
      Provider<StartLiveLocationShareTask> startLiveLocationShareTaskProvider,
      Provider<StopLiveLocationShareTask> stopLiveLocationShareTaskProvider,
      Provider<CheckIfExistingActiveLiveTask> checkIfExistingActiveLiveTaskProvider,
      Provider<RedactLiveLocationShareTask> redactLiveLocationShareTaskProvider,
      Provider<LiveLocationShareAggregatedSummaryMapper> liveLocationShareAggregatedSummaryMapperProvider) {
    this.monarchyProvider = monarchyProvider;
    this.sendStaticLocationTaskProvider = sendStaticLocationTaskProvider;
    this.sendLiveLocationTaskProvider = sendLiveLocationTaskProvider;
    this.startLiveLocationShareTaskProvider = startLiveLocationShareTaskProvider;
    this.stopLiveLocationShareTaskProvider = stopLiveLocationShareTaskProvider;
    this.checkIfExistingActiveLiveTaskProvider = checkIfExistingActiveLiveTaskProvider;
    this.redactLiveLocationShareTaskProvider = redactLiveLocationShareTaskProvider;
    this.liveLocationShareAggregatedSummaryMapperProvider = liveLocationShareAggregatedSummaryMapperProvider;
  }

  /**
   * Each call resolves all eight providers in field order and pairs them with roomId. Two rooms
   * therefore get separately constructed services, though the tasks inside may still be shared if
   * their providers are scoped. roomId is passed on without any check here, so null or empty
   * values reach the service constructor as given.
   */
  public DefaultLocationSharingService get(String roomId) {
    return newInstance(roomId, monarchyProvider.get(), sendStaticLocationTaskProvider.get(),
        sendLiveLocationTaskProvider.get(), startLiveLocationShareTaskProvider.get(), stopLiveLocationShareTaskProvider.get(), checkIfExistingActiveLiveTaskProvider.get(), redactLiveLocationShareTaskProvider.get(), liveLocationShareAggregatedSummaryMapperProvider.get());
  }

  /**
   * Static entry point used while wiring the graph. It is equivalent to the constructor and
   * likewise defers all dependency resolution to get.
   */
  public static DefaultLocationSharingService_Factory create(
      Provider<Monarchy> monarchyProvider,
      Provider<SendStaticLocationTask> sendStaticLocationTaskProvider,
      Provider<SendLiveLocationTask> sendLiveLocationTaskProvider,
      Provider<StartLiveLocationShareTask> startLiveLocationShareTaskProvider,
      Provider<StopLiveLocationShareTask> stopLiveLocationShareTaskProvider,
      Provider<CheckIfExistingActiveLiveTask> checkIfExistingActiveLiveTaskProvider,
      Provider<RedactLiveLocationShareTask> redactLiveLocationShareTaskProvider,
      Provider<LiveLocationShareAggregatedSummaryMapper> liveLocationShareAggregatedSummaryMapperProvider) {
    return new DefaultLocationSharingService_Factory(monarchyProvider, sendStaticLocationTaskProvider, sendLiveLocationTaskProvider, startLiveLocationShareTaskProvider, stopLiveLocationShareTaskProvider, checkIfExistingActiveLiveTaskProvider, redactLiveLocationShareTaskProvider, liveLocationShareAggregatedSummaryMapperProvider);
  }

  /**
   * roomId leads because it is the per-call value; the remaining parameters follow the field
   * order. The argument list must stay aligned with the DefaultLocationSharingService constructor.
   */
  public static DefaultLocationSharingService newInstance(String roomId, Monarchy monarchy,
      SendStaticLocationTask sendStaticLocationTask, SendLiveLocationTask sendLiveLocationTask,
      StartLiveLocationShareTask startLiveLocationShareTask,
      StopLiveLocationShareTask stopLiveLocationShareTask,
      CheckIfExistingActiveLiveTask checkIfExistingActiveLiveTask,
      RedactLiveLocationShareTask redactLiveLocationShareTask,
      LiveLocationShareAggregatedSummaryMapper liveLocationShareAggregatedSummaryMapper) {
    return new DefaultLocationSharingService(roomId, monarchy, sendStaticLocationTask, sendLiveLocationTask, startLiveLocationShareTask, stopLiveLocationShareTask, checkIfExistingActiveLiveTask, redactLiveLocationShareTask, liveLocationShareAggregatedSummaryMapper);
  }
}
