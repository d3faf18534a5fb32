/*
 * Produces a com.zhuinden.monarchy.Monarchy by passing a RealmConfiguration to
 * RawModule.providesMonarchy; get fetches the configuration from its provider on each call.
 */
package org.gallarel.android.sdk.internal.raw;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RawModule_ProvidesMonarchyFactory implements Factory<com.zhuinden.monarchy.Monarchy> {
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public RawModule_ProvidesMonarchyFactory(
      Provider<RealmConfiguration> realmConfigurationProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public com.zhuinden.monarchy.Monarchy get() {
    return providesMonarchy(realmConfigurationProvider.get());
  }

  public static RawModule_ProvidesMonarchyFactory create(
      Provider<RealmConfiguration> realmConfigurationProvider) {
    return new RawModule_ProvidesMonarchyFactory(realmConfigurationProvider);
  }

  public static com.zhuinden.monarchy.Monarchy providesMonarchy(RealmConfiguration realmConfiguration) {
    // checkNotNullFromProvides turns a null from RawModule.providesMonarchy into a
    // NullPointerException rather than handing it to the caller, and this holds for both get and
    // direct calls.
    return Preconditions.checkNotNullFromProvides(RawModule.providesMonarchy(realmConfiguration));
  }
}
