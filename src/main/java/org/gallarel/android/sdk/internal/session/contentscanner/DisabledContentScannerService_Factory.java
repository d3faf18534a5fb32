/*
 * Supplies DisabledContentScannerService instances to Dagger; each get() or newInstance() call
 * builds a new service with no dependencies, while create() always returns one shared factory.
 */
package org.gallarel.android.sdk.internal.session.contentscanner;

import dagger.internal.Factory;

public final class DisabledContentScannerService_Factory implements Factory<DisabledContentScannerService> {
    @Override
    public DisabledContentScannerService get() {
        return newInstance();
    }

    public static DisabledContentScannerService_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DisabledContentScannerService newInstance() {
        return new DisabledContentScannerService();
    }

    /**
     * Loading this holder on the first create() call makes the JVM build the single factory once,
     * lazily, without explicit synchronization.
     */
    private static final class InstanceHolder {
        private static final DisabledContentScannerService_Factory INSTANCE = new DisabledContentScannerService_Factory();
    }
}
