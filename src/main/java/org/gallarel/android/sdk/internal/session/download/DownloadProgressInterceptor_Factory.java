/*
 * Wires a DownloadProgressInterceptor to its DefaultContentDownloadStateTracker. The constructor
 * keeps a provider, and get() resolves it and passes the tracker to newInstance, which constructs
 * the interceptor.
 */
package org.gallarel.android.sdk.internal.session.download;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DownloadProgressInterceptor_Factory implements Factory<DownloadProgressInterceptor> {
  private final Provider<DefaultContentDownloadStateTracker> downloadStateTrackerProvider;

  public DownloadProgressInterceptor_Factory(
      Provider<DefaultContentDownloadStateTracker> downloadStateTrackerProvider) {
    this.downloadStateTrackerProvider = downloadStateTrackerProvider;
  }

  @Override
  public DownloadProgressInterceptor get() {
    // The tracker is looked up at each get(), not when the factory is built. The provider's own
    // scoping therefore decides whether several interceptors share one tracker.
    return newInstance(downloadStateTrackerProvider.get());
  }

  public static DownloadProgressInterceptor_Factory create(
      Provider<DefaultContentDownloadStateTracker> downloadStateTrackerProvider) {
    return new DownloadProgressInterceptor_Factory(downloadStateTrackerProvider);
  }

  public static DownloadProgressInterceptor newInstance(
      DefaultContentDownloadStateTracker downloadStateTracker) {
    return new DownloadProgressInterceptor(downloadStateTracker);
  }
}
