/*
 * Exposes the TestInterceptor from NoOpTestModule, which may be null, through a shared factory
 * with no state.
 */
package org.gallarel.android.sdk.internal.di;

import dagger.internal.Factory;

import org.jetbrains.annotations.Nullable;
import org.gallarel.android.sdk.internal.session.TestInterceptor;

public final class NoOpTestModule_ProvidesTestInterceptorFactory implements Factory<TestInterceptor> {
  public static NoOpTestModule_ProvidesTestInterceptorFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * No Preconditions check is applied, so a null from NoOpTestModule reaches callers of get()
   * unchanged, and consumers must handle null.
   */
  @Nullable
  public static TestInterceptor providesTestInterceptor() {
    return NoOpTestModule.providesTestInterceptor();
  }

  @Override
  @Nullable
  public TestInterceptor get() {
    return providesTestInterceptor();
  }

  private static final class InstanceHolder {
    private static final NoOpTestModule_ProvidesTestInterceptorFactory INSTANCE = new NoOpTestModule_ProvidesTestInterceptorFactory();
  }
}
