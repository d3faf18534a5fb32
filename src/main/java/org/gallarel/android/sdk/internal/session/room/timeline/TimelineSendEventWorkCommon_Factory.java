/*
 * Supplies a TimelineSendEventWorkCommon built from one WorkManagerProvider. The constructor, or
 * create, stores that Provider. get resolves it on each call and passes the value to newInstance,
 * which calls the constructor, so every get returns a new object.
 */
package org.gallarel.android.sdk.internal.session.room.timeline;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.di.WorkManagerProvider;

public final class TimelineSendEventWorkCommon_Factory implements Factory<TimelineSendEventWorkCommon> {
  private final Provider<WorkManagerProvider> workManagerProvider;

  public TimelineSendEventWorkCommon_Factory(Provider<WorkManagerProvider> workManagerProvider) {
    this.workManagerProvider = workManagerProvider;
  }

  public static TimelineSendEventWorkCommon_Factory create(
      Provider<WorkManagerProvider> workManagerProvider) {
    return new TimelineSendEventWorkCommon_Factory(workManagerProvider);
  }

  public static TimelineSendEventWorkCommon newInstance(WorkManagerProvider workManagerProvider) {
    return new TimelineSendEventWorkCommon(workManagerProvider);
  }

  @Override
  public TimelineSendEventWorkCommon get() {
    // The provider is queried anew on each call.
    return newInstance(workManagerProvider.get());
  }
}
