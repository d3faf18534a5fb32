/*
 * Builds Android Resources for Dagger from a Context. get() pulls the Context from the injected
 * provider at call time, passes it to MatrixModule.providesResources and fails on a null result.
 */
package org.gallarel.android.sdk.internal.di;

import android.content.Context;
import android.content.res.Resources;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MatrixModule_ProvidesResourcesFactory implements Factory<Resources> {
  private final Provider<Context> contextProvider;

  public MatrixModule_ProvidesResourcesFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  public static MatrixModule_ProvidesResourcesFactory create(Provider<Context> contextProvider) {
    return new MatrixModule_ProvidesResourcesFactory(contextProvider);
  }

  /**
   * This static path lets callers that already hold a Context skip the provider. A null return
   * throws NullPointerException from Preconditions.
   */
  public static Resources providesResources(Context context) {
    return Preconditions.checkNotNullFromProvides(MatrixModule.providesResources(context));
  }

  @Override
  public Resources get() {
    return providesResources(contextProvider.get());
  }
}
