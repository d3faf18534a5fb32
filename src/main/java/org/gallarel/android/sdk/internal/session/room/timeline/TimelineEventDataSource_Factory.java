package org.gallarel.android.sdk.internal.session.room.timeline;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.database.RealmSessionProvider;
import org.gallarel.android.sdk.internal.database.mapper.TimelineEventMapper;
import org.gallarel.android.sdk.internal.task.TaskExecutor;

/**
 * Supplies TimelineEventDataSource through d_2. get takes no argument, so all four dependencies
 * must come from providers.
 */
public final class TimelineEventDataSource_Factory implements d_2<TimelineEventDataSource> {
  private final a_2<RealmSessionProvider> realmSessionProvider;

  private final a_2<TimelineEventMapper> timelineEventMapperProvider;

  private final a_2<TaskExecutor> taskExecutorProvider;

  /**
   * wc.d_2 is written fully qualified because d_2 in this file already names the imported jd.d_2
   * that the class implements.
   */
  private final a_2<wc.d_2> monarchyProvider;

  public TimelineEventDataSource_Factory(a_2<RealmSessionProvider> realmSessionProvider,
      a_2<TimelineEventMapper> timelineEventMapperProvider,
      a_2<TaskExecutor> taskExecutorProvider, a_2<wc.d_2> monarchyProvider) {
    this.realmSessionProvider = realmSessionProvider;
    this.timelineEventMapperProvider = timelineEventMapperProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.monarchyProvider = monarchyProvider;
  }

  public static TimelineEventDataSource_Factory create(
      a_2<RealmSessionProvider> realmSessionProvider,
      a_2<TimelineEventMapper> timelineEventMapperProvider,
      a_2<TaskExecutor> taskExecutorProvider, a_2<wc.d_2> monarchyProvider) {
    return new TimelineEventDataSource_Factory(realmSessionProvider, timelineEventMapperProvider, taskExecutorProvider, monarchyProvider);
  }

  public static TimelineEventDataSource newInstance(RealmSessionProvider realmSessionProvider,
      TimelineEventMapper timelineEventMapper, TaskExecutor taskExecutor, wc.d_2 monarchy) {
    return new TimelineEventDataSource(realmSessionProvider, timelineEventMapper, taskExecutor, monarchy);
  }

  @Override
  public TimelineEventDataSource get() {
    // Resolves each provider once per call and returns a new data source every time. Nothing is
    // cached in this factory.
    return newInstance(realmSessionProvider.get(), timelineEventMapperProvider.get(), taskExecutorProvider.get(), monarchyProvider.get());
  }
}
