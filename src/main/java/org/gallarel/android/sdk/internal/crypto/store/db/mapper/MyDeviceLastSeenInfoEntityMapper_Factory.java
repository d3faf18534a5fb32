/*
 * Supplies MyDeviceLastSeenInfoEntityMapper objects, which need no dependencies, so the factory
 * holds no state. create() returns one shared factory, but get() still builds a new mapper on each
 * call.
 */
package org.gallarel.android.sdk.internal.crypto.store.db.mapper;

import dagger.internal.Factory;

public final class MyDeviceLastSeenInfoEntityMapper_Factory implements Factory<MyDeviceLastSeenInfoEntityMapper> {
    public static MyDeviceLastSeenInfoEntityMapper_Factory create() {
        return InstanceHolder.getInstance();
    }

    public static MyDeviceLastSeenInfoEntityMapper newInstance() {
        return new MyDeviceLastSeenInfoEntityMapper();
    }

    @Override
    public MyDeviceLastSeenInfoEntityMapper get() {
        return newInstance();
    }

    /**
     * The holder class is initialized only when getInstance() is first called, so the shared
     * factory is created lazily, and JVM class initialization makes that creation thread-safe.
     */
    private static final class InstanceHolder {
        private static final MyDeviceLastSeenInfoEntityMapper_Factory INSTANCE = new MyDeviceLastSeenInfoEntityMapper_Factory();

        static MyDeviceLastSeenInfoEntityMapper_Factory getInstance() {
            return INSTANCE;
        }
    }
}
