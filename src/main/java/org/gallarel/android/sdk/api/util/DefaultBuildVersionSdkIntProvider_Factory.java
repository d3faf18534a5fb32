/*
 * Dagger factory for DefaultBuildVersionSdkIntProvider, which takes no dependencies, so every
 * get() simply constructs a new instance through newInstance().
 */
package org.gallarel.android.sdk.api.util;

import dagger.internal.Factory;

public final class DefaultBuildVersionSdkIntProvider_Factory implements Factory<DefaultBuildVersionSdkIntProvider> {
  @Override
  public DefaultBuildVersionSdkIntProvider get() {
    return newInstance();
  }

  public static DefaultBuildVersionSdkIntProvider_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DefaultBuildVersionSdkIntProvider newInstance() {
    return new DefaultBuildVersionSdkIntProvider();
  }

  /**
   * The JVM initializes this holder on the first create() call, so the shared factory instance is
   * built lazily and only once.
   */
  private static final class InstanceHolder {
    private static final DefaultBuildVersionSdkIntProvider_Factory INSTANCE = new DefaultBuildVersionSdkIntProvider_Factory();
  }
}
