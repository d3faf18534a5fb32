/*
 * Supplies RealmSessionProvider instances, each wrapping a Monarchy object pulled from the single
 * Provider this factory holds.
 */
package org.gallarel.android.sdk.internal.database;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RealmSessionProvider_Factory implements Factory<RealmSessionProvider> {
    private final Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider;

    public RealmSessionProvider_Factory(Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
        this.monarchyProvider = monarchyProvider;
    }

    @Override
    public RealmSessionProvider get() {
        // The provider is resolved per call, so two get() calls give two RealmSessionProvider
        // objects, which share one Monarchy only if the provider returns the same one.
        return newInstance(monarchyProvider.get());
    }

    public static RealmSessionProvider_Factory create(Provider<com.zhuinden.monarchy.Monarchy> monarchyProvider) {
        return new RealmSessionProvider_Factory(monarchyProvider);
    }

    public static RealmSessionProvider newInstance(com.zhuinden.monarchy.Monarchy monarchy) {
        return new RealmSessionProvider(monarchy);
    }
}
