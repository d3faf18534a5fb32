package org.gallarel.android.sdk.internal.network;

import android.content.Context;

import ce.a_2;

import jd.d_2;

public final class FallbackNetworkCallbackStrategy_Factory
    implements d_2<FallbackNetworkCallbackStrategy> {
  private final a_2<Context> contextProvider;

  private final a_2<NetworkInfoReceiver> networkInfoReceiverProvider;

  public FallbackNetworkCallbackStrategy_Factory(
      a_2<Context> contextProvider,
      a_2<NetworkInfoReceiver> networkInfoReceiverProvider) {
    this.contextProvider = contextProvider;
    this.networkInfoReceiverProvider = networkInfoReceiverProvider;
  }

  /**
   * Context and receiver are fetched on every call, so each get() returns a new strategy object.
   */
  @Override
  public FallbackNetworkCallbackStrategy get() {
    return newInstance(contextProvider.get(), networkInfoReceiverProvider.get());
  }

  /**
   * Only stores the providers; neither is queried until get() runs.
   */
  public static FallbackNetworkCallbackStrategy_Factory create(
      a_2<Context> contextProvider,
      a_2<NetworkInfoReceiver> networkInfoReceiverProvider) {
    return new FallbackNetworkCallbackStrategy_Factory(
        contextProvider, networkInfoReceiverProvider);
  }

  public static FallbackNetworkCallbackStrategy newInstance(
      Context context, NetworkInfoReceiver networkInfoReceiver) {
    return new FallbackNetworkCallbackStrategy(context, networkInfoReceiver);
  }
}
