/*
 * Assembles a DefaultRawService from a GetUrlTask and a CleanRawCacheTask. get pulls one value
 * from each stored provider, URL task first, and passes them to newInstance. Whether those tasks
 * are shared or fresh depends on the providers given to create or the constructor, not on this
 * class.
 */
package org.gallarel.android.sdk.internal.raw;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultRawService_Factory implements Factory<DefaultRawService> {
  private final Provider<GetUrlTask> getUrlTaskProvider;

  private final Provider<CleanRawCacheTask> cleanRawCacheTaskProvider;

  public DefaultRawService_Factory(Provider<GetUrlTask> getUrlTaskProvider,
      Provider<CleanRawCacheTask> cleanRawCacheTaskProvider) {
    this.getUrlTaskProvider = getUrlTaskProvider;
    this.cleanRawCacheTaskProvider = cleanRawCacheTaskProvider;
  }

  @Override
  public DefaultRawService get() {
    // A new service is built on every call, and nothing is kept between calls.
    return newInstance(getUrlTaskProvider.get(), cleanRawCacheTaskProvider.get());
  }

  public static DefaultRawService_Factory create(Provider<GetUrlTask> getUrlTaskProvider,
      Provider<CleanRawCacheTask> cleanRawCacheTaskProvider) {
    return new DefaultRawService_Factory(getUrlTaskProvider, cleanRawCacheTaskProvider);
  }

  public static DefaultRawService newInstance(GetUrlTask getUrlTask,
      CleanRawCacheTask cleanRawCacheTask) {
    return new DefaultRawService(getUrlTask, cleanRawCacheTask);
  }
}
