/*
 * Hands out IntegrationManagerConfigExtractor objects, which need no dependencies, through one
 * shared stateless factory.
 */
package org.gallarel.android.sdk.internal.session.integrationmanager;

import dagger.internal.Factory;

public final class IntegrationManagerConfigExtractor_Factory implements Factory<IntegrationManagerConfigExtractor> {
  @Override
  public IntegrationManagerConfigExtractor get() {
    return newInstance();
  }

  public static IntegrationManagerConfigExtractor_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntegrationManagerConfigExtractor newInstance() {
    // Each call yields a new extractor; only the factory is shared.
    return new IntegrationManagerConfigExtractor();
  }

  /**
   * Created lazily on the first create call; class initialisation ensures one instance across
   * threads.
   */
  private static final class InstanceHolder {
    private static final IntegrationManagerConfigExtractor_Factory INSTANCE = new IntegrationManagerConfigExtractor_Factory();
  }
}
