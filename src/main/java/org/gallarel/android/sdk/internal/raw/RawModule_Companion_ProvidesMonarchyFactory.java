package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import io.realm.RealmConfiguration;

import jd.d_2;
import jd.g_2;

/**
 * This delegates to RawModule.Companion, while RawModule_ProvidesMonarchyFactory calls RawModule
 * directly. Both yield a wc.d_2.
 */
public final class RawModule_Companion_ProvidesMonarchyFactory implements d_2<wc.d_2> {
  private final a_2<RealmConfiguration> realmConfigurationProvider;

  public RawModule_Companion_ProvidesMonarchyFactory(
      a_2<RealmConfiguration> realmConfigurationProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public wc.d_2 get() {
    // The configuration is fetched from its provider every time a wc.d_2 is requested.
    return providesMonarchy(realmConfigurationProvider.get());
  }

  public static RawModule_Companion_ProvidesMonarchyFactory create(
      a_2<RealmConfiguration> realmConfigurationProvider) {
    return new RawModule_Companion_ProvidesMonarchyFactory(realmConfigurationProvider);
  }

  public static wc.d_2 providesMonarchy(RealmConfiguration realmConfiguration) {
    return g_2.e(RawModule.Companion.providesMonarchy(realmConfiguration));
  }
}
