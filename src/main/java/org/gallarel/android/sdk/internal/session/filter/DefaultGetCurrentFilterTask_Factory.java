/*
 * Builds DefaultGetCurrentFilterTask, which depends on a FilterRepository, a
 * HomeServerCapabilitiesDataSource, a SaveFilterTask and the MatrixConfiguration. The factory
 * holds one provider per dependency and defers every lookup to get(), so constructing the factory
 * does not build any of those objects. get() resolves the four providers and feeds them to
 * newInstance in the same order as the task's constructor parameters.
 */
package org.gallarel.android.sdk.internal.session.filter;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.MatrixConfiguration;
import org.gallarel.android.sdk.internal.session.homeserver.HomeServerCapabilitiesDataSource;

public final class DefaultGetCurrentFilterTask_Factory implements Factory<DefaultGetCurrentFilterTask> {
  /**
   * This field is typed to the FilterRepository interface rather than DefaultFilterRepository, so
   * whichever implementation the graph binds to that type is injected.
   */
  private final Provider<FilterRepository> filterRepositoryProvider;

  private final Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider;

  /**
   * Also an interface type: the concrete save task is whatever the graph binds for SaveFilterTask.
   */
  private final Provider<SaveFilterTask> saveFilterTaskProvider;

  private final Provider<MatrixConfiguration> matrixConfigurationProvider;

  public DefaultGetCurrentFilterTask_Factory(Provider<FilterRepository> filterRepositoryProvider,
      Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider,
      Provider<SaveFilterTask> saveFilterTaskProvider,
      Provider<MatrixConfiguration> matrixConfigurationProvider) {
    this.filterRepositoryProvider = filterRepositoryProvider;
    this.homeServerCapabilitiesDataSourceProvider = homeServerCapabilitiesDataSourceProvider;
    this.saveFilterTaskProvider = saveFilterTaskProvider;
    this.matrixConfigurationProvider = matrixConfigurationProvider;
  }

  @Override
  public DefaultGetCurrentFilterTask get() {
    // Four lookups happen per call, in field order. A provider that throws stops the build before
    // the task constructor runs.
    return newInstance(filterRepositoryProvider.get(), homeServerCapabilitiesDataSourceProvider.get(), saveFilterTaskProvider.get(), matrixConfigurationProvider.get());
  }

  public static DefaultGetCurrentFilterTask_Factory create(
      Provider<FilterRepository> filterRepositoryProvider,
      Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider,
      Provider<SaveFilterTask> saveFilterTaskProvider,
      Provider<MatrixConfiguration> matrixConfigurationProvider) {
    return new DefaultGetCurrentFilterTask_Factory(filterRepositoryProvider, homeServerCapabilitiesDataSourceProvider, saveFilterTaskProvider, matrixConfigurationProvider);
  }

  public static DefaultGetCurrentFilterTask newInstance(FilterRepository filterRepository,
      HomeServerCapabilitiesDataSource homeServerCapabilitiesDataSource,
      SaveFilterTask saveFilterTask, MatrixConfiguration matrixConfiguration) {
    return new DefaultGetCurrentFilterTask(filterRepository, homeServerCapabilitiesDataSource, saveFilterTask, matrixConfiguration);
  }
}
