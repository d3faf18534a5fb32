/*
 * Builds UpdateTrustWorkerDataRepository objects for Dagger from a provider of the parent
 * directory File; get() resolves the File on each call and passes it to newInstance, which calls
 * the constructor.
 */
package org.gallarel.android.sdk.internal.crypto.crosssigning;

import javax.inject.Provider;

import java.io.File;

import dagger.internal.Factory;

public final class UpdateTrustWorkerDataRepository_Factory implements Factory<UpdateTrustWorkerDataRepository> {
  private final Provider<File> parentDirProvider;

  public UpdateTrustWorkerDataRepository_Factory(Provider<File> parentDirProvider) {
    this.parentDirProvider = parentDirProvider;
  }

  @Override
  public UpdateTrustWorkerDataRepository get() {
    // The File is passed on unchecked here; whether the directory exists is left to the
    // repository.
    return newInstance(parentDirProvider.get());
  }

  public static UpdateTrustWorkerDataRepository_Factory create(
      Provider<File> parentDirProvider) {
    return new UpdateTrustWorkerDataRepository_Factory(parentDirProvider);
  }

  public static UpdateTrustWorkerDataRepository newInstance(File parentDir) {
    return new UpdateTrustWorkerDataRepository(parentDir);
  }
}
