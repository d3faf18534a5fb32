package org.gallarel.android.sdk.internal.raw;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultCleanRawCacheTask_Factory implements Factory<DefaultCleanRawCacheTask> {
  private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

  public DefaultCleanRawCacheTask_Factory(Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public DefaultCleanRawCacheTask get() {
    // The com.zhuinden.monarchy.Monarchy provider is resolved on each call and a new task is built around it. No task is
    // cached here.
    return newInstance(monarchyProvider.get());
  }

  public static DefaultCleanRawCacheTask_Factory create(
      Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
    return new DefaultCleanRawCacheTask_Factory(monarchyProvider);
  }

  public static DefaultCleanRawCacheTask newInstance(com.zhuinden.monarchy.Monarchy monarchy) {
    return new DefaultCleanRawCacheTask(monarchy);
  }
}
