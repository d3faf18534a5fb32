package org.gallarel.android.sdk.internal.network;

import android.content.Context;

import ce.a_2;

import jd.d_2;

public final class ComputeUserAgentUseCase_Factory implements d_2<ComputeUserAgentUseCase> {
  private final a_2<Context> contextProvider;

  public ComputeUserAgentUseCase_Factory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Reads contextProvider on every call, so each get() builds a new ComputeUserAgentUseCase; this
   * factory caches nothing.
   */
  @Override
  public ComputeUserAgentUseCase get() {
    return newInstance(contextProvider.get());
  }

  public static ComputeUserAgentUseCase_Factory create(
      a_2<Context> contextProvider) {
    return new ComputeUserAgentUseCase_Factory(contextProvider);
  }

  public static ComputeUserAgentUseCase newInstance(Context context) {
    return new ComputeUserAgentUseCase(context);
  }
}
