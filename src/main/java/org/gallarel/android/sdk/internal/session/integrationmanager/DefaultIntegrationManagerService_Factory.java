/*
 * Builds a DefaultIntegrationManagerService around an IntegrationManager taken from a provider.
 * get resolves the manager and delegates to newInstance, which code already holding a manager can
 * call directly.
 */
package org.gallarel.android.sdk.internal.session.integrationmanager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultIntegrationManagerService_Factory implements Factory<DefaultIntegrationManagerService> {
  private final Provider<IntegrationManager> integrationManagerProvider;

  public DefaultIntegrationManagerService_Factory(
      Provider<IntegrationManager> integrationManagerProvider) {
    this.integrationManagerProvider = integrationManagerProvider;
  }

  @Override
  public DefaultIntegrationManagerService get() {
    // Each call builds a new service. Whether services share one IntegrationManager depends on
    // what the provider returns.
    return newInstance(integrationManagerProvider.get());
  }

  public static DefaultIntegrationManagerService_Factory create(
      Provider<IntegrationManager> integrationManagerProvider) {
    return new DefaultIntegrationManagerService_Factory(integrationManagerProvider);
  }

  public static DefaultIntegrationManagerService newInstance(IntegrationManager integrationManager) {
    return new DefaultIntegrationManagerService(integrationManager);
  }
}
