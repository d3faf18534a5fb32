package org.gallarel.android.sdk.internal.raw;

import ce.a_2;

import io.realm.RealmConfiguration;

import jd.d_2;
import jd.g_2;

/**
 * This calls RawModule.providesMonarchy rather than the RawModule.Companion version, so changes to
 * one path do not reach the other.
 */
public final class RawModule_ProvidesMonarchyFactory implements d_2<wc.d_2> {
  private final a_2<RealmConfiguration> realmConfigurationProvider;

  public RawModule_ProvidesMonarchyFactory(
      a_2<RealmConfiguration> realmConfigurationProvider) {
    this.realmConfigurationProvider = realmConfigurationProvider;
  }

  @Override
  public wc.d_2 get() {
    // The configuration provider is queried on each call, with no caching in this class.
    return providesMonarchy(realmConfigurationProvider.get());
  }

  public static RawModule_ProvidesMonarchyFactory create(
      a_2<RealmConfiguration> realmConfigurationProvider) {
    return new RawModule_ProvidesMonarchyFactory(realmConfigurationProvider);
  }

  public static wc.d_2 providesMonarchy(RealmConfiguration realmConfiguration) {
    return g_2.e(RawModule.providesMonarchy(realmConfiguration));
  }
}
