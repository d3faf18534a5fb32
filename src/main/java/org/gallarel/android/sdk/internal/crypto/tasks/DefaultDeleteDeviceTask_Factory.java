/*
 * Produces DefaultDeleteDeviceTask objects that depend on a CryptoApi and a GlobalErrorReceiver.
 * The two providers are kept as given. Each get() resolves both and builds a new task through
 * newInstance, so no task instance is reused by this factory.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.api.CryptoApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultDeleteDeviceTask_Factory implements Factory<DefaultDeleteDeviceTask> {
    private final Provider<CryptoApi> cryptoApiProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultDeleteDeviceTask_Factory(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.cryptoApiProvider = cryptoApiProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultDeleteDeviceTask_Factory create(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultDeleteDeviceTask_Factory(cryptoApiProvider, globalErrorReceiverProvider);
    }

    /**
     * Both arguments go straight to the task's constructor in the same order. This is the path to
     * use when the dependencies are already at hand.
     */
    public static DefaultDeleteDeviceTask newInstance(CryptoApi cryptoApi, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultDeleteDeviceTask(cryptoApi, globalErrorReceiver);
    }

    @Override
    public DefaultDeleteDeviceTask get() {
        // The providers are read again on every call, so a fresh CryptoApi or error receiver is
        // used whenever the providers themselves return new objects.
        return newInstance(cryptoApiProvider.get(), globalErrorReceiverProvider.get());
    }
}
