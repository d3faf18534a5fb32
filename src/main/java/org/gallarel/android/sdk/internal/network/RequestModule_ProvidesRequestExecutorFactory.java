package org.gallarel.android.sdk.internal.network;

import jd.d_2;
import jd.g_2;

public final class RequestModule_ProvidesRequestExecutorFactory implements d_2<RequestExecutor> {
  @Override
  public RequestExecutor get() {
    return providesRequestExecutor();
  }

  public static RequestModule_ProvidesRequestExecutorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The module's result passes through g_2.e before it is returned; get() goes through this same
   * path.
   */
  public static RequestExecutor providesRequestExecutor() {
    return g_2.e(RequestModule.INSTANCE.providesRequestExecutor());
  }

  private static final class InstanceHolder {
    private static final RequestModule_ProvidesRequestExecutorFactory INSTANCE = new RequestModule_ProvidesRequestExecutorFactory();
  }
}
