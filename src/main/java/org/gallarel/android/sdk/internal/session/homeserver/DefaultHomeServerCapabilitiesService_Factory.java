/*
 * Builds DefaultHomeServerCapabilitiesService from a HomeServerCapabilitiesDataSource and a
 * GetHomeServerCapabilitiesTask. get() resolves both providers, and newInstance passes them to the
 * service constructor. The task is typed by its interface, so the graph's binding for
 * GetHomeServerCapabilitiesTask decides which implementation the service receives.
 */
package org.gallarel.android.sdk.internal.session.homeserver;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class DefaultHomeServerCapabilitiesService_Factory implements Factory<DefaultHomeServerCapabilitiesService> {
  private final Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider;

  private final Provider<GetHomeServerCapabilitiesTask> getHomeServerCapabilitiesTaskProvider;

  public DefaultHomeServerCapabilitiesService_Factory(
      Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider,
      Provider<GetHomeServerCapabilitiesTask> getHomeServerCapabilitiesTaskProvider) {
    this.homeServerCapabilitiesDataSourceProvider = homeServerCapabilitiesDataSourceProvider;
    this.getHomeServerCapabilitiesTaskProvider = getHomeServerCapabilitiesTaskProvider;
  }

  @Override
  public DefaultHomeServerCapabilitiesService get() {
    // The data source is resolved before the task. Each get() produces a new service wrapping
    // whatever instances those two providers return.
    return newInstance(homeServerCapabilitiesDataSourceProvider.get(), getHomeServerCapabilitiesTaskProvider.get());
  }

  public static DefaultHomeServerCapabilitiesService_Factory create(
      Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider,
      Provider<GetHomeServerCapabilitiesTask> getHomeServerCapabilitiesTaskProvider) {
    return new DefaultHomeServerCapabilitiesService_Factory(homeServerCapabilitiesDataSourceProvider, getHomeServerCapabilitiesTaskProvider);
  }

  public static DefaultHomeServerCapabilitiesService newInstance(
      HomeServerCapabilitiesDataSource homeServerCapabilitiesDataSource,
      GetHomeServerCapabilitiesTask getHomeServerCapabilitiesTask) {
    // Argument order mirrors the service constructor: data source first, then the task.
    return new DefaultHomeServerCapabilitiesService(homeServerCapabilitiesDataSource, getHomeServerCapabilitiesTask);
  }
}
