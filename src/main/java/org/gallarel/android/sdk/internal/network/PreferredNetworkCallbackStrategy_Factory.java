package org.gallarel.android.sdk.internal.network;

import android.content.Context;

import ce.a_2;

import jd.d_2;

public final class PreferredNetworkCallbackStrategy_Factory
    implements d_2<PreferredNetworkCallbackStrategy> {
  private final a_2<Context> contextProvider;

  public PreferredNetworkCallbackStrategy_Factory(a_2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  /**
   * Queries contextProvider each time, so repeated get() calls yield separate strategy objects,
   * each built with the context returned then.
   */
  @Override
  public PreferredNetworkCallbackStrategy get() {
    return newInstance(contextProvider.get());
  }

  public static PreferredNetworkCallbackStrategy_Factory create(
      a_2<Context> contextProvider) {
    return new PreferredNetworkCallbackStrategy_Factory(contextProvider);
  }

  public static PreferredNetworkCallbackStrategy newInstance(Context context) {
    return new PreferredNetworkCallbackStrategy(context);
  }
}
