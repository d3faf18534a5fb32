/*
 * Supplies DefaultScanEncryptedTask instances to Dagger, each built from a
 * ContentScannerApiProvider and a ContentScannerStore. create() only stores the two providers;
 * get() resolves both on every call and forwards them to newInstance(), which calls the task
 * constructor in the same order. Each get() makes a new task, so any sharing of the store or API
 * provider between tasks depends on how those providers are scoped.
 */
package org.gallarel.android.sdk.internal.session.contentscanner.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.contentscanner.ContentScannerApiProvider;
import org.gallarel.android.sdk.internal.session.contentscanner.data.ContentScannerStore;

public final class DefaultScanEncryptedTask_Factory implements Factory<DefaultScanEncryptedTask> {
    private final Provider<ContentScannerApiProvider> contentScannerApiProvider;

    private final Provider<ContentScannerStore> contentScannerStoreProvider;

    public DefaultScanEncryptedTask_Factory(Provider<ContentScannerApiProvider> contentScannerApiProvider,
            Provider<ContentScannerStore> contentScannerStoreProvider) {
        this.contentScannerApiProvider = contentScannerApiProvider;
        this.contentScannerStoreProvider = contentScannerStoreProvider;
    }

    @Override
    public DefaultScanEncryptedTask get() {
        // The API provider is resolved before the store, matching the constructor's parameter
        // order.
        return newInstance(contentScannerApiProvider.get(), contentScannerStoreProvider.get());
    }

    public static DefaultScanEncryptedTask_Factory create(Provider<ContentScannerApiProvider> contentScannerApiProvider,
            Provider<ContentScannerStore> contentScannerStoreProvider) {
        return new DefaultScanEncryptedTask_Factory(contentScannerApiProvider, contentScannerStoreProvider);
    }

    /**
     * Lets callers that already hold both dependencies build the task without going through
     * providers.
     */
    public static DefaultScanEncryptedTask newInstance(ContentScannerApiProvider contentScannerApiProvider, ContentScannerStore contentScannerStore) {
        return new DefaultScanEncryptedTask(contentScannerApiProvider, contentScannerStore);
    }
}
