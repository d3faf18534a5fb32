package org.gallarel.android.sdk.internal.network;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.api.MatrixConfiguration;

public final class UserAgentHolder_Factory implements d_2<UserAgentHolder> {
  private final a_2<MatrixConfiguration> matrixConfigurationProvider;

  private final a_2<ComputeUserAgentUseCase> computeUserAgentUseCaseProvider;

  public UserAgentHolder_Factory(
      a_2<MatrixConfiguration> matrixConfigurationProvider,
      a_2<ComputeUserAgentUseCase> computeUserAgentUseCaseProvider) {
    this.matrixConfigurationProvider = matrixConfigurationProvider;
    this.computeUserAgentUseCaseProvider = computeUserAgentUseCaseProvider;
  }

  /**
   * Both providers are read on every get(), so each call builds a separate UserAgentHolder; this
   * class caches nothing.
   */
  @Override
  public UserAgentHolder get() {
    return newInstance(matrixConfigurationProvider.get(), computeUserAgentUseCaseProvider.get());
  }

  public static UserAgentHolder_Factory create(
      a_2<MatrixConfiguration> matrixConfigurationProvider,
      a_2<ComputeUserAgentUseCase> computeUserAgentUseCaseProvider) {
    return new UserAgentHolder_Factory(matrixConfigurationProvider, computeUserAgentUseCaseProvider);
  }

  /**
   * Arguments go straight to the constructor in the same order: configuration first, then the use
   * case.
   */
  public static UserAgentHolder newInstance(
      MatrixConfiguration matrixConfiguration, ComputeUserAgentUseCase computeUserAgentUseCase) {
    return new UserAgentHolder(matrixConfiguration, computeUserAgentUseCase);
  }
}
