/*
 * Builds ComputeUserAgentUseCase objects for Dagger from an injected Android Context; each get()
 * asks contextProvider for a Context and passes it to the constructor through newInstance.
 */
package org.gallarel.android.sdk.internal.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ComputeUserAgentUseCase_Factory implements Factory<ComputeUserAgentUseCase> {
  private final Provider<Context> contextProvider;

  public ComputeUserAgentUseCase_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ComputeUserAgentUseCase get() {
    // The Context is read at each call, not when the factory is created.
    return newInstance(contextProvider.get());
  }

  public static ComputeUserAgentUseCase_Factory create(
      Provider<Context> contextProvider) {
    return new ComputeUserAgentUseCase_Factory(contextProvider);
  }

  public static ComputeUserAgentUseCase newInstance(Context context) {
    return new ComputeUserAgentUseCase(context);
  }
}
