/*
 * Builds UserAgentHolder for Dagger from the MatrixConfiguration and a ComputeUserAgentUseCase.
 * Both Providers are stored when the factory is made and resolved on each get(), which passes them
 * to the constructor through newInstance, so every call yields a new holder.
 */
package org.gallarel.android.sdk.internal.network;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.MatrixConfiguration;

public final class UserAgentHolder_Factory implements Factory<UserAgentHolder> {
  private final Provider<MatrixConfiguration> matrixConfigurationProvider;

  private final Provider<ComputeUserAgentUseCase> computeUserAgentUseCaseProvider;

  public UserAgentHolder_Factory(
      Provider<MatrixConfiguration> matrixConfigurationProvider,
      Provider<ComputeUserAgentUseCase> computeUserAgentUseCaseProvider) {
    this.matrixConfigurationProvider = matrixConfigurationProvider;
    this.computeUserAgentUseCaseProvider = computeUserAgentUseCaseProvider;
  }

  @Override
  public UserAgentHolder get() {
    // The configuration is resolved first, then the use case, matching the constructor's argument
    // order.
    return newInstance(matrixConfigurationProvider.get(), computeUserAgentUseCaseProvider.get());
  }

  public static UserAgentHolder_Factory create(
      Provider<MatrixConfiguration> matrixConfigurationProvider,
      Provider<ComputeUserAgentUseCase> computeUserAgentUseCaseProvider) {
    return new UserAgentHolder_Factory(matrixConfigurationProvider, computeUserAgentUseCaseProvider);
  }

  /**
   * Direct path for callers that already hold both values; no Provider is involved.
   */
  public static UserAgentHolder newInstance(
      MatrixConfiguration matrixConfiguration, ComputeUserAgentUseCase computeUserAgentUseCase) {
    return new UserAgentHolder(matrixConfiguration, computeUserAgentUseCase);
  }
}
