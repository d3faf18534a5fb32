/*
 * Produces the content scanner RealmConfiguration the same way as the companion-based factory, but
 * calls ContentScannerModule.providesContentScannerRealmConfiguration directly on the module
 * class. get() reads the keys utility, the directory and the user MD5 string from three providers
 * and forwards them to the static method. A null return from the module is turned into an
 * exception rather than passed on.
 */
package org.gallarel.android.sdk.internal.session.contentscanner;

import javax.inject.Provider;

import io.realm.RealmConfiguration;

import java.io.File;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.gallarel.android.sdk.internal.database.RealmKeysUtils;

public final class ContentScannerModule_ProvidesContentScannerRealmConfigurationFactory implements Factory<RealmConfiguration> {
    private final Provider<RealmKeysUtils> realmKeysUtilsProvider;

    private final Provider<File> directoryProvider;

    private final Provider<String> userMd5Provider;

    public ContentScannerModule_ProvidesContentScannerRealmConfigurationFactory(Provider<RealmKeysUtils> realmKeysUtilsProvider,
            Provider<File> directoryProvider, Provider<String> userMd5Provider) {
        this.realmKeysUtilsProvider = realmKeysUtilsProvider;
        this.directoryProvider = directoryProvider;
        this.userMd5Provider = userMd5Provider;
    }

    @Override
    public RealmConfiguration get() {
        // Each call fetches fresh values from all three providers; no configuration is kept
        // between calls.
        return providesContentScannerRealmConfiguration(realmKeysUtilsProvider.get(), directoryProvider.get(), userMd5Provider.get());
    }

    public static ContentScannerModule_ProvidesContentScannerRealmConfigurationFactory create(
            Provider<RealmKeysUtils> realmKeysUtilsProvider, Provider<File> directoryProvider,
            Provider<String> userMd5Provider) {
        return new ContentScannerModule_ProvidesContentScannerRealmConfigurationFactory(realmKeysUtilsProvider, directoryProvider, userMd5Provider);
    }

    public static RealmConfiguration providesContentScannerRealmConfiguration(RealmKeysUtils realmKeysUtils, File directory, String userMd5) {
        // checkNotNull makes a null from the module method fail here with a NullPointerException
        // instead of surfacing later where the configuration is used.
        return Preconditions.checkNotNull(ContentScannerModule.providesContentScannerRealmConfiguration(realmKeysUtils, directory, userMd5));
    }
}
