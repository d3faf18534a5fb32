package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import jd.d_2;

public final class DefaultRawService_Factory implements d_2<DefaultRawService> {
  private final a_2<GetUrlTask> getUrlTaskProvider;

  private final a_2<CleanRawCacheTask> cleanRawCacheTaskProvider;

  /**
   * This takes providers of the GetUrlTask and CleanRawCacheTask types rather than the Default
   * classes, so whichever implementations are bound are used.
   */
  public DefaultRawService_Factory(a_2<GetUrlTask> getUrlTaskProvider,
      a_2<CleanRawCacheTask> cleanRawCacheTaskProvider) {
    this.getUrlTaskProvider = getUrlTaskProvider;
    this.cleanRawCacheTaskProvider = cleanRawCacheTaskProvider;
  }

  @Override
  public DefaultRawService get() {
    // A new service is built and both tasks are resolved again on every call.
    return newInstance(getUrlTaskProvider.get(), cleanRawCacheTaskProvider.get());
  }

  public static DefaultRawService_Factory create(a_2<GetUrlTask> getUrlTaskProvider,
      a_2<CleanRawCacheTask> cleanRawCacheTaskProvider) {
    return new DefaultRawService_Factory(getUrlTaskProvider, cleanRawCacheTaskProvider);
  }

  public static DefaultRawService newInstance(GetUrlTask getUrlTask,
      CleanRawCacheTask cleanRawCacheTask) {
    return new DefaultRawService(getUrlTask, cleanRawCacheTask);
  }
}
