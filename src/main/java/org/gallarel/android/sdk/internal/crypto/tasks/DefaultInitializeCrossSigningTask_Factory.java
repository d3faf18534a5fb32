/*
 * Builds DefaultInitializeCrossSigningTask objects from five providers: a user ID string, an
 * MXOlmDevice, a MyDeviceInfoHolder and two upload tasks. get() resolves four of them immediately.
 * It wraps the MyDeviceInfoHolder provider in a Lazy, so that dependency is looked up only when
 * the task first uses it. Each get() call produces a new task with its own Lazy wrapper.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.MXOlmDevice;
import org.gallarel.android.sdk.internal.crypto.MyDeviceInfoHolder;
import dagger.Lazy;

public final class DefaultInitializeCrossSigningTask_Factory implements Factory<DefaultInitializeCrossSigningTask> {
    /**
     * The user ID arrives as a plain Provider<String>, so only its position in the argument lists
     * identifies it. Any other String passed in that slot would be accepted without complaint.
     */
    private final Provider<String> userIdProvider;
    private final Provider<MXOlmDevice> olmDeviceProvider;
    private final Provider<MyDeviceInfoHolder> myDeviceInfoHolderProvider;
    private final Provider<UploadSigningKeysTask> uploadSigningKeysTaskProvider;
    private final Provider<UploadSignaturesTask> uploadSignaturesTaskProvider;

    public DefaultInitializeCrossSigningTask_Factory(Provider<String> userIdProvider, Provider<MXOlmDevice> olmDeviceProvider, Provider<MyDeviceInfoHolder> myDeviceInfoHolderProvider, Provider<UploadSigningKeysTask> uploadSigningKeysTaskProvider, Provider<UploadSignaturesTask> uploadSignaturesTaskProvider) {
        this.userIdProvider = userIdProvider;
        this.olmDeviceProvider = olmDeviceProvider;
        this.myDeviceInfoHolderProvider = myDeviceInfoHolderProvider;
        this.uploadSigningKeysTaskProvider = uploadSigningKeysTaskProvider;
        this.uploadSignaturesTaskProvider = uploadSignaturesTaskProvider;
    }

    public static DefaultInitializeCrossSigningTask_Factory create(Provider<String> userIdProvider, Provider<MXOlmDevice> olmDeviceProvider, Provider<MyDeviceInfoHolder> myDeviceInfoHolderProvider, Provider<UploadSigningKeysTask> uploadSigningKeysTaskProvider, Provider<UploadSignaturesTask> uploadSignaturesTaskProvider) {
        return new DefaultInitializeCrossSigningTask_Factory(userIdProvider, olmDeviceProvider, myDeviceInfoHolderProvider, uploadSigningKeysTaskProvider, uploadSignaturesTaskProvider);
    }

    /**
     * The MyDeviceInfoHolder parameter is a Lazy, so callers of newInstance pass a wrapper that is
     * resolved later, not a holder instance. The other four arguments are plain values used as
     * given.
     */
    public static DefaultInitializeCrossSigningTask newInstance(String userId, MXOlmDevice olmDevice, Lazy<MyDeviceInfoHolder> myDeviceInfoHolder, UploadSigningKeysTask uploadSigningKeysTask, UploadSignaturesTask uploadSignaturesTask) {
        return new DefaultInitializeCrossSigningTask(userId, olmDevice, myDeviceInfoHolder, uploadSigningKeysTask, uploadSignaturesTask);
    }

    @Override
    public DefaultInitializeCrossSigningTask get() {
        // DoubleCheck.lazy defers the holder lookup until the first Lazy.get() and then caches the
        // value for that wrapper. The remaining providers are read here, left to right, before the
        // task is constructed.
        return newInstance(userIdProvider.get(), olmDeviceProvider.get(), DoubleCheck.lazy(myDeviceInfoHolderProvider), uploadSigningKeysTaskProvider.get(), uploadSignaturesTaskProvider.get());
    }
}
