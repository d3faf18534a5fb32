/*
 * Exposes RequestModule.INSTANCE.providesRequestExecutor() to Dagger as a Factory of
 * RequestExecutor, using one lazily created shared factory.
 */
package org.gallarel.android.sdk.internal.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RequestModule_ProvidesRequestExecutorFactory implements Factory<RequestExecutor> {
  @Override
  public RequestExecutor get() {
    return providesRequestExecutor();
  }

  public static RequestModule_ProvidesRequestExecutorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The module's result passes through Preconditions.checkNotNullFromProvides before it is returned; get() goes through this same
   * path.
   */
  public static RequestExecutor providesRequestExecutor() {
    // A null from the module is not returned: checkNotNullFromProvides throws a
    // NullPointerException instead, so callers never receive null here.
    return Preconditions.checkNotNullFromProvides(RequestModule.INSTANCE.providesRequestExecutor());
  }

  private static final class InstanceHolder {
    private static final RequestModule_ProvidesRequestExecutorFactory INSTANCE = new RequestModule_ProvidesRequestExecutorFactory();
  }
}
