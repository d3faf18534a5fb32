package org.gallarel.android.sdk.internal.session.room.timeline;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.internal.di.WorkManagerProvider;

/**
 * Supplies TimelineSendEventWorkCommon, whose only dependency is the WorkManagerProvider. get
 * resolves it on each call and builds a new instance every time.
 */
public final class TimelineSendEventWorkCommon_Factory implements d_2<TimelineSendEventWorkCommon> {
  private final a_2<WorkManagerProvider> workManagerProvider;

  public TimelineSendEventWorkCommon_Factory(a_2<WorkManagerProvider> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static TimelineSendEventWorkCommon_Factory create(
      a_2<WorkManagerProvider> workManagerProvider) {
    return new TimelineSendEventWorkCommon_Factory(workManagerProvider);
  }

  public static TimelineSendEventWorkCommon newInstance(WorkManagerProvider workManagerProvider) {
    return new TimelineSendEventWorkCommon(workManagerProvider);
  }

  @Override
  public TimelineSendEventWorkCommon get() {
    return newInstance(workManagerProvider.get());
  }
}
