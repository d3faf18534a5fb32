/*
 * Supplies DefaultDownloadEncryptedTask instances to Dagger, each built around a
 * ContentScannerApiProvider. create() keeps the provider, and every get() resolves it and passes
 * it to newInstance(), which calls the task constructor. A new task is built per call; nothing is
 * cached here.
 */
package org.gallarel.android.sdk.internal.session.contentscanner.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.session.contentscanner.ContentScannerApiProvider;

public final class DefaultDownloadEncryptedTask_Factory implements Factory<DefaultDownloadEncryptedTask> {
    private final Provider<ContentScannerApiProvider> contentScannerApiProvider;

    public DefaultDownloadEncryptedTask_Factory(Provider<ContentScannerApiProvider> contentScannerApiProvider) {
        this.contentScannerApiProvider = contentScannerApiProvider;
    }

    @Override
    public DefaultDownloadEncryptedTask get() {
        // The API provider is resolved at task build time, so the task holds whatever instance the
        // provider returned then.
        return newInstance(contentScannerApiProvider.get());
    }

    public static DefaultDownloadEncryptedTask_Factory create(Provider<ContentScannerApiProvider> contentScannerApiProvider) {
        return new DefaultDownloadEncryptedTask_Factory(contentScannerApiProvider);
    }

    public static DefaultDownloadEncryptedTask newInstance(ContentScannerApiProvider contentScannerApiProvider) {
        return new DefaultDownloadEncryptedTask(contentScannerApiProvider);
    }
}
