package org.gallarel.android.sdk.internal.session.room.location;

import ce.a_2;

import org.gallarel.android.sdk.internal.database.mapper.LiveLocationShareAggregatedSummaryMapper;

import wc.d_2;

/**
 * This factory implements no provider interface, unlike the others here. The room id is only known
 * at call time, so get() takes it as an argument, while every other dependency comes from a
 * provider.
 */
public final class DefaultLocationSharingService_Factory {
  private final a_2<d_2> monarchyProvider;

  private final a_2<SendStaticLocationTask> sendStaticLocationTaskProvider;

  private final a_2<SendLiveLocationTask> sendLiveLocationTaskProvider;

  private final a_2<StartLiveLocationShareTask> startLiveLocationShareTaskProvider;

  private final a_2<StopLiveLocationShareTask> stopLiveLocationShareTaskProvider;

  private final a_2<CheckIfExistingActiveLiveTask> checkIfExistingActiveLiveTaskProvider;

  private final a_2<RedactLiveLocationShareTask> redactLiveLocationShareTaskProvider;

  private final a_2<LiveLocationShareAggregatedSummaryMapper> liveLocationShareAggregatedSummaryMapperProvider;

  /**
   * The providers are only stored here. None of them is queried until get(roomId) runs.
   */
  public DefaultLocationSharingService_Factory(a_2<d_2> monarchyProvider,
      a_2<SendStaticLocationTask> sendStaticLocationTaskProvider,
      a_2<SendLiveLocationTask> sendLiveLocationTaskProvider,
      a_2<StartLiveLocationShareTask> startLiveLocationShareTaskProvider,
      a_2<StopLiveLocationShareTask> stopLiveLocationShareTaskProvider,
      a_2<CheckIfExistingActiveLiveTask> checkIfExistingActiveLiveTaskProvider,
      a_2<RedactLiveLocationShareTask> redactLiveLocationShareTaskProvider,
      a_2<LiveLocationShareAggregatedSummaryMapper> liveLocationShareAggregatedSummaryMapperProvider) {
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
   * Each call builds a new service, even for a roomId seen before, and pulls a fresh value from
   * all eight providers. The roomId is passed through as given, with no check in this factory.
   */
  public DefaultLocationSharingService get(String roomId) {
    return newInstance(roomId, monarchyProvider.get(), sendStaticLocationTaskProvider.get(),
        sendLiveLocationTaskProvider.get(), startLiveLocationShareTaskProvider.get(), stopLiveLocationShareTaskProvider.get(), checkIfExistingActiveLiveTaskProvider.get(), redactLiveLocationShareTaskProvider.get(), liveLocationShareAggregatedSummaryMapperProvider.get());
  }

  /**
   * This is equivalent to calling the constructor.
   */
  public static DefaultLocationSharingService_Factory create(
      a_2<d_2> monarchyProvider,
      a_2<SendStaticLocationTask> sendStaticLocationTaskProvider,
      a_2<SendLiveLocationTask> sendLiveLocationTaskProvider,
      a_2<StartLiveLocationShareTask> startLiveLocationShareTaskProvider,
      a_2<StopLiveLocationShareTask> stopLiveLocationShareTaskProvider,
      a_2<CheckIfExistingActiveLiveTask> checkIfExistingActiveLiveTaskProvider,
      a_2<RedactLiveLocationShareTask> redactLiveLocationShareTaskProvider,
      a_2<LiveLocationShareAggregatedSummaryMapper> liveLocationShareAggregatedSummaryMapperProvider) {
    return new DefaultLocationSharingService_Factory(monarchyProvider, sendStaticLocationTaskProvider, sendLiveLocationTaskProvider, startLiveLocationShareTaskProvider, stopLiveLocationShareTaskProvider, checkIfExistingActiveLiveTaskProvider, redactLiveLocationShareTaskProvider, liveLocationShareAggregatedSummaryMapperProvider);
  }

  /**
   * The argument order mirrors the DefaultLocationSharingService constructor. The task parameters
   * all have distinct types, so misordering them fails to compile. The roomId must stay first,
   * though.
   */
  public static DefaultLocationSharingService newInstance(String roomId, d_2 monarchy,
      SendStaticLocationTask sendStaticLocationTask, SendLiveLocationTask sendLiveLocationTask,
      StartLiveLocationShareTask startLiveLocationShareTask,
      StopLiveLocationShareTask stopLiveLocationShareTask,
      CheckIfExistingActiveLiveTask checkIfExistingActiveLiveTask,
      RedactLiveLocationShareTask redactLiveLocationShareTask,
      LiveLocationShareAggregatedSummaryMapper liveLocationShareAggregatedSummaryMapper) {
    return new DefaultLocationSharingService(roomId, monarchy, sendStaticLocationTask, sendLiveLocationTask, startLiveLocationShareTask, stopLiveLocationShareTask, checkIfExistingActiveLiveTask, redactLiveLocationShareTask, liveLocationShareAggregatedSummaryMapper);
  }
}
