/*
 * Supplies GlobalRealmMigration objects; get builds a new migration on every call, and create
 * returns a single factory instance that the nested holder class creates the first time it is
 * touched.
 */
package org.gallarel.android.sdk.internal.raw;

import dagger.internal.Factory;

public final class GlobalRealmMigration_Factory implements Factory<GlobalRealmMigration> {
  @Override
  public GlobalRealmMigration get() {
    return newInstance();
  }

  public static GlobalRealmMigration_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static GlobalRealmMigration newInstance() {
    return new GlobalRealmMigration();
  }

  private static final class InstanceHolder {
    private static final GlobalRealmMigration_Factory INSTANCE = new GlobalRealmMigration_Factory();
  }
}
