/*
 * Builds the RealmConfiguration for the content scanner store from a RealmKeysUtils, a directory
 * File and a user MD5 string, each read from its own Dagger provider. The instance method get()
 * resolves all three providers on every call and passes them to the static method, which delegates
 * to ContentScannerModule.Companion and rejects a null result. Nothing is cached in this class, so
 * reuse of one configuration depends on how the factory is wrapped by its caller.
 */
package org.gallarel.android.sdk.internal.session.contentscanner;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.database.RealmKeysUtils;

public final class ContentScannerModule_Companion_ProvidesContentScannerRealmConfigurationFactory implements Factory<RealmConfiguration> {
    private final Provider<RealmKeysUtils> realmKeysUtilsProvider;

    private final Provider<File> directoryProvider;

    private final Provider<String> userMd5Provider;

    public ContentScannerModule_Companion_ProvidesContentScannerRealmConfigurationFactory(Provider<RealmKeysUtils> realmKeysUtilsProvider,
            Provider<File> directoryProvider, Provider<String> userMd5Provider) {
        this.realmKeysUtilsProvider = realmKeysUtilsProvider;
        this.directoryProvider = directoryProvider;
        this.userMd5Provider = userMd5Provider;
    }

    @Override
    public RealmConfiguration get() {
        // Providers are resolved in parameter order on each call; a second get() asks each
        // provider again rather than reusing earlier values.
        return providesContentScannerRealmConfiguration(realmKeysUtilsProvider.get(), directoryProvider.get(), userMd5Provider.get());
    }

    public static ContentScannerModule_Companion_ProvidesContentScannerRealmConfigurationFactory create(
            Provider<RealmKeysUtils> realmKeysUtilsProvider, Provider<File> directoryProvider,
            Provider<String> userMd5Provider) {
        return new ContentScannerModule_Companion_ProvidesContentScannerRealmConfigurationFactory(realmKeysUtilsProvider, directoryProvider, userMd5Provider);
    }

    public static RealmConfiguration providesContentScannerRealmConfiguration(RealmKeysUtils realmKeysUtils, File directory, String userMd5) {
        // Preconditions.checkNotNull throws a NullPointerException if the companion method returns
        // null, so a caller of this method never receives a null configuration.
        return Preconditions.checkNotNull(ContentScannerModule.Companion.providesContentScannerRealmConfiguration(realmKeysUtils, directory, userMd5));
    }
}
