/*
 * Builds PreferredNetworkCallbackStrategy for Dagger from an injected Android Context, reading
 * contextProvider on every get() and passing the result to the constructor through newInstance.
 */
package org.gallarel.android.sdk.internal.network;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PreferredNetworkCallbackStrategy_Factory
    implements Factory<PreferredNetworkCallbackStrategy> {
  private final Provider<Context> contextProvider;

  public PreferredNetworkCallbackStrategy_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PreferredNetworkCallbackStrategy get() {
    return newInstance(contextProvider.get());
  }

  public static PreferredNetworkCallbackStrategy_Factory create(
      Provider<Context> contextProvider) {
    return new PreferredNetworkCallbackStrategy_Factory(contextProvider);
  }

  /**
   * Bypasses the Provider for callers that already hold a Context; each call returns a new
   * strategy.
   */
  public static PreferredNetworkCallbackStrategy newInstance(Context context) {
    return new PreferredNetworkCallbackStrategy(context);
  }
}
