/*
 * Supplies DefaultGetServerPublicKeyTask instances to Dagger; get() and newInstance() build a new
 * task with no dependencies each time, while create() always hands back one shared factory.
 */
package org.gallarel.android.sdk.internal.session.contentscanner.tasks;

import dagger.internal.Factory;

public final class DefaultGetServerPublicKeyTask_Factory implements Factory<DefaultGetServerPublicKeyTask> {
    @Override
    public DefaultGetServerPublicKeyTask get() {
        return newInstance();
    }

    public static DefaultGetServerPublicKeyTask_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    public static DefaultGetServerPublicKeyTask newInstance() {
        return new DefaultGetServerPublicKeyTask();
    }

    /**
     * The holder class defers building the shared factory until create() is first called, and the
     * JVM then builds it exactly once.
     */
    private static final class InstanceHolder {
        private static final DefaultGetServerPublicKeyTask_Factory INSTANCE = new DefaultGetServerPublicKeyTask_Factory();
    }
}
