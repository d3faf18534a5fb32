/*
 * Supplies DefaultScanMediaTask instances to Dagger from a ContentScannerApiProvider and a
 * ContentScannerStore. create() keeps the providers; get() resolves both each time and passes them
 * to newInstance(), which invokes the task constructor. Nothing is memoized here, so each call
 * returns a distinct task whose dependencies are whatever the providers return then.
 */
package org.gallarel.android.sdk.internal.session.contentscanner.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.contentscanner.ContentScannerApiProvider;
import org.gallarel.android.sdk.internal.session.contentscanner.data.ContentScannerStore;

public final class DefaultScanMediaTask_Factory implements Factory<DefaultScanMediaTask> {
    private final Provider<ContentScannerApiProvider> contentScannerApiProvider;

    private final Provider<ContentScannerStore> contentScannerStoreProvider;

    public DefaultScanMediaTask_Factory(Provider<ContentScannerApiProvider> contentScannerApiProvider,
            Provider<ContentScannerStore> contentScannerStoreProvider) {
        this.contentScannerApiProvider = contentScannerApiProvider;
        this.contentScannerStoreProvider = contentScannerStoreProvider;
    }

    @Override
    public DefaultScanMediaTask get() {
        // A new task is built on every call; both providers are asked again rather than reusing
        // values from an earlier get().
        return newInstance(contentScannerApiProvider.get(), contentScannerStoreProvider.get());
    }

    public static DefaultScanMediaTask_Factory create(Provider<ContentScannerApiProvider> contentScannerApiProvider,
            Provider<ContentScannerStore> contentScannerStoreProvider) {
        return new DefaultScanMediaTask_Factory(contentScannerApiProvider, contentScannerStoreProvider);
    }

    /**
     * Usable directly when both dependencies are already at hand, bypassing the stored providers.
     */
    public static DefaultScanMediaTask newInstance(ContentScannerApiProvider contentScannerApiProvider, ContentScannerStore contentScannerStore) {
        return new DefaultScanMediaTask(contentScannerApiProvider, contentScannerStore);
    }
}
