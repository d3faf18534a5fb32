/*
 * Supplies ContentScannerApiProvider instances to Dagger: get() and newInstance() each build a new
 * provider with its no-argument constructor, while create() always hands back the one shared
 * factory.
 */
package org.gallarel.android.sdk.internal.session.contentscanner;

import dagger.internal.Factory;

public final class ContentScannerApiProvider_Factory implements Factory<ContentScannerApiProvider> {
    @Override
    public ContentScannerApiProvider get() {
        return newInstance();
    }

    public static ContentScannerApiProvider_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static ContentScannerApiProvider newInstance() {
        return new ContentScannerApiProvider();
    }

    /**
     * The holder class is initialized only when create() first touches it, so the JVM builds the
     * single factory lazily and exactly once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final ContentScannerApiProvider_Factory INSTANCE = new ContentScannerApiProvider_Factory();
    }
}
