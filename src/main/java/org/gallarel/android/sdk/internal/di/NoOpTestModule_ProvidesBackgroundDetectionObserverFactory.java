/*
 * Supplies the BackgroundDetectionObserver declared in NoOpTestModule and checks it for null
 * before returning it. The factory is stateless and shared through a lazy holder, but each get()
 * still calls NoOpTestModule.providesBackgroundDetectionObserver anew.
 */
package org.gallarel.android.sdk.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.util.BackgroundDetectionObserver;

public final class NoOpTestModule_ProvidesBackgroundDetectionObserverFactory implements Factory<BackgroundDetectionObserver> {
  public static NoOpTestModule_ProvidesBackgroundDetectionObserverFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BackgroundDetectionObserver providesBackgroundDetectionObserver() {
    return Preconditions.checkNotNullFromProvides(NoOpTestModule.providesBackgroundDetectionObserver());
  }

  @Override
  public BackgroundDetectionObserver get() {
    return providesBackgroundDetectionObserver();
  }

  /**
   * The holder class loads only when create() first touches it.
   */
  private static final class InstanceHolder {
    private static final NoOpTestModule_ProvidesBackgroundDetectionObserverFactory INSTANCE = new NoOpTestModule_ProvidesBackgroundDetectionObserverFactory();
  }
}
