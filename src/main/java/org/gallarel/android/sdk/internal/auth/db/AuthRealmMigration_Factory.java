/*
 * Supplies AuthRealmMigration objects for Dagger. get() and newInstance() each construct a new
 * migration with no arguments, while create() always hands back the one shared factory, which
 * holds no state.
 */
package org.gallarel.android.sdk.internal.auth.db;

import dagger.internal.Factory;

public final class AuthRealmMigration_Factory implements Factory<AuthRealmMigration> {

    @Override
    public AuthRealmMigration get() {
        return newInstance();
    }

    public static AuthRealmMigration_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static AuthRealmMigration newInstance() {
        return new AuthRealmMigration();
    }

    private static final class InstanceHolder {
        private static final AuthRealmMigration_Factory INSTANCE = new AuthRealmMigration_Factory();
    }
}
