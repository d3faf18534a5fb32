/*
 * Supplies a ClearCacheTask by resolving a RealmConfiguration and passing it to
 * CryptoModule.Companion.providesClearCacheTask. get() goes through the static
 * providesClearCacheTask, so code that already holds a configuration can build the task without a
 * provider.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.session.cache.ClearCacheTask;

public final class CryptoModule_Companion_ProvidesClearCacheTaskFactory implements Factory<ClearCacheTask> {

    private final Provider<RealmConfiguration> realmConfigurationProvider;

    public CryptoModule_Companion_ProvidesClearCacheTaskFactory(Provider<RealmConfiguration> realmConfigurationProvider) {
        this.realmConfigurationProvider = realmConfigurationProvider;
    }

    @Override
    public ClearCacheTask get() {
        return providesClearCacheTask(realmConfigurationProvider.get());
    }

    public static CryptoModule_Companion_ProvidesClearCacheTaskFactory create(
            Provider<RealmConfiguration> realmConfigurationProvider) {
        return new CryptoModule_Companion_ProvidesClearCacheTaskFactory(realmConfigurationProvider);
    }

    /**
     * checkNotNullFromProvides throws a NullPointerException if the module method returns null, so
     * a null never reaches injection as a ClearCacheTask.
     */
    public static ClearCacheTask providesClearCacheTask(RealmConfiguration realmConfiguration) {
        return Preconditions.checkNotNullFromProvides(CryptoModule.Companion.providesClearCacheTask(realmConfiguration));
    }
}
