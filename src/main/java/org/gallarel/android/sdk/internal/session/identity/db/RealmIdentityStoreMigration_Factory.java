/*
 * Builds RealmIdentityStoreMigration objects, which need no dependencies, so one stateless factory
 * instance is shared by every caller of create.
 */
package org.gallarel.android.sdk.internal.session.identity.db;

import dagger.internal.Factory;

public final class RealmIdentityStoreMigration_Factory implements Factory<RealmIdentityStoreMigration> {
  @Override
  public RealmIdentityStoreMigration get() {
    return newInstance();
  }

  public static RealmIdentityStoreMigration_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static RealmIdentityStoreMigration newInstance() {
    return new RealmIdentityStoreMigration();
  }

  /**
   * The holder class initialises on first access from create, and JVM class initialisation gives
   * all threads the same INSTANCE.
   */
  private static final class InstanceHolder {
    private static final RealmIdentityStoreMigration_Factory INSTANCE = new RealmIdentityStoreMigration_Factory();
  }
}
