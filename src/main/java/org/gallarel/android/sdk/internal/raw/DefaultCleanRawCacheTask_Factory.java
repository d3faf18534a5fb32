package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import jd.d_2;

public final class DefaultCleanRawCacheTask_Factory implements d_2<DefaultCleanRawCacheTask> {
  private final a_2<wc.d_2> monarchyProvider;

  public DefaultCleanRawCacheTask_Factory(a_2<wc.d_2> monarchyProvider) {
    this.monarchyProvider = monarchyProvider;
  }

  @Override
  public DefaultCleanRawCacheTask get() {
    // The wc.d_2 provider is resolved on each call and a new task is built around it. No task is
    // cached here.
    return newInstance(monarchyProvider.get());
  }

  public static DefaultCleanRawCacheTask_Factory create(
      a_2<wc.d_2> monarchyProvider) {
    return new DefaultCleanRawCacheTask_Factory(monarchyProvider);
  }

  public static DefaultCleanRawCacheTask newInstance(wc.d_2 monarchy) {
    return new DefaultCleanRawCacheTask(monarchy);
  }
}
