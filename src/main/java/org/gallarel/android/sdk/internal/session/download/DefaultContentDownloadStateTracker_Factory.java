/*
 * Supplies DefaultContentDownloadStateTracker objects, which need no dependencies. create()
 * returns one shared factory object, while get() and newInstance() build a new tracker on each
 * call.
 */
package org.gallarel.android.sdk.internal.session.download;

import dagger.internal.Factory;

public final class DefaultContentDownloadStateTracker_Factory implements Factory<DefaultContentDownloadStateTracker> {
  @Override
  public DefaultContentDownloadStateTracker get() {
    return newInstance();
  }

  public static DefaultContentDownloadStateTracker_Factory create() {
    return InstanceHolder.instance();
  }

  public static DefaultContentDownloadStateTracker newInstance() {
    return new DefaultContentDownloadStateTracker();
  }

  /**
   * This holder class delays building the shared factory until create() first touches it. The JVM
   * runs this class's static initializer once, so every caller of create() gets the same INSTANCE.
   */
  private static final class InstanceHolder {
    private static final DefaultContentDownloadStateTracker_Factory INSTANCE = new DefaultContentDownloadStateTracker_Factory();

    static DefaultContentDownloadStateTracker_Factory instance() {
      return INSTANCE;
    }
  }
}
