/*
 * Creates a TimelineEventDataSource from a RealmSessionProvider, a TimelineEventMapper, a
 * TaskExecutor and a Monarchy. The constructor, or create, stores the four providers. get resolves
 * each of them once per call and hands the values to newInstance, which calls the
 * TimelineEventDataSource constructor, so every get returns a new data source.
 */
package org.gallarel.android.sdk.internal.session.room.timeline;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.database.RealmSessionProvider;
import org.gallarel.android.sdk.internal.database.mapper.TimelineEventMapper;
import org.gallarel.android.sdk.internal.task.TaskExecutor;

/**
 * Supplies TimelineEventDataSource through Factory. get takes no argument, so all four dependencies
 * must come from providers.
 */
public final class TimelineEventDataSource_Factory implements Factory<TimelineEventDataSource> {
  private final Provider<RealmSessionProvider> realmSessionProvider;

  private final Provider<TimelineEventMapper> timelineEventMapperProvider;

  private final Provider<TaskExecutor> taskExecutorProvider;

  /**
   * com.zhuinden.monarchy.Monarchy is written fully qualified because Factory in this file already names the imported dagger.internal.Factory
   * that the class implements.
   */
  private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

  /**
   * Stores the providers without resolving any of them; nothing is built until get is called.
   */
  public TimelineEventDataSource_Factory(Provider<RealmSessionProvider> realmSessionProvider,
      Provider<TimelineEventMapper> timelineEventMapperProvider,
      Provider<TaskExecutor> taskExecutorProvider, Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
    this.realmSessionProvider = realmSessionProvider;
    this.timelineEventMapperProvider = timelineEventMapperProvider;
    this.taskExecutorProvider = taskExecutorProvider;
    this.monarchyProvider = monarchyProvider;
  }

  /**
   * Forwards its four providers, in the same order, to the constructor and returns a new factory
   * each time.
   */
  public static TimelineEventDataSource_Factory create(
      Provider<RealmSessionProvider> realmSessionProvider,
      Provider<TimelineEventMapper> timelineEventMapperProvider,
      Provider<TaskExecutor> taskExecutorProvider, Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
    return new TimelineEventDataSource_Factory(realmSessionProvider, timelineEventMapperProvider, taskExecutorProvider, monarchyProvider);
  }

  /**
   * Parameter order, session provider, mapper, executor, then monarchy, matches the
   * TimelineEventDataSource constructor. A caller holding ready values can use it without any
   * providers.
   */
  public static TimelineEventDataSource newInstance(RealmSessionProvider realmSessionProvider,
      TimelineEventMapper timelineEventMapper, TaskExecutor taskExecutor, com.zhuinden.monarchy.Monarchy monarchy) {
    return new TimelineEventDataSource(realmSessionProvider, timelineEventMapper, taskExecutor, monarchy);
  }

  @Override
  public TimelineEventDataSource get() {
    // The four providers are queried in field order on every call, so a provider that yields fresh
    // objects gives each data source its own dependencies.
    return newInstance(realmSessionProvider.get(), timelineEventMapperProvider.get(), taskExecutorProvider.get(), monarchyProvider.get());
  }
}
