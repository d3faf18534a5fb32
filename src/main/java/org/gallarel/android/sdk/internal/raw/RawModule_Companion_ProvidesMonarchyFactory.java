package org.gallarel.android.sdk.internal.raw;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * This delegates to RawModule.Companion, while RawModule_ProvidesMonarchyFactory calls RawModule
 * directly. Both yield a com.zhuinden.monarchy.Monarchy.
 */
public final class RawModule_Companion_ProvidesMonarchyFactory implements Factory<com.zhuinden.monarchy.Monarchy> {
  private final Provider<RealmConfiguration> realmConfigurationProvider;

  public RawModule_Companion_ProvidesMonarchyFactory(
      Provider<RealmConfiguration> realmConfigurationProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public com.zhuinden.monarchy.Monarchy get() {
    // The configuration is fetched from its provider every time a com.zhuinden.monarchy.Monarchy is requested.
    return providesMonarchy(realmConfigurationProvider.get());
  }

  public static RawModule_Companion_ProvidesMonarchyFactory create(
      Provider<RealmConfiguration> realmConfigurationProvider) {
    return new RawModule_Companion_ProvidesMonarchyFactory(realmConfigurationProvider);
  }

  public static com.zhuinden.monarchy.Monarchy providesMonarchy(RealmConfiguration realmConfiguration) {
    return Preconditions.checkNotNullFromProvides(RawModule.Companion.providesMonarchy(realmConfiguration));
  }
}
