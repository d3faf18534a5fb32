/*
 * Supplies an OlmManager to Dagger by calling MatrixModule.providesOlmManager and rejecting a null
 * result. The factory holds no state, so one shared instance answers every request.
 */
package org.gallarel.android.sdk.internal.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.olm.OlmManager;

public final class MatrixModule_ProvidesOlmManagerFactory implements Factory<OlmManager> {
  public static MatrixModule_ProvidesOlmManagerFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OlmManager providesOlmManager() {
    return Preconditions.checkNotNullFromProvides(MatrixModule.providesOlmManager());
  }

  @Override
  public OlmManager get() {
    return providesOlmManager();
  }

  /**
   * The nested holder delays building the shared factory until create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final MatrixModule_ProvidesOlmManagerFactory INSTANCE = new MatrixModule_ProvidesOlmManagerFactory();
  }
}
