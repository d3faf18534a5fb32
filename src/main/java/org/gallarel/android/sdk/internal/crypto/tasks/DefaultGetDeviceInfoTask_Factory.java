/*
 * Makes DefaultGetDeviceInfoTask objects out of a CryptoApi and a GlobalErrorReceiver. The
 * constructor and create() just hold the providers. On each get(), both providers are read and the
 * values pass through newInstance into a new task.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.api.CryptoApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultGetDeviceInfoTask_Factory implements Factory<DefaultGetDeviceInfoTask> {
    private final Provider<CryptoApi> cryptoApiProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultGetDeviceInfoTask_Factory(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.cryptoApiProvider = cryptoApiProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultGetDeviceInfoTask_Factory create(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultGetDeviceInfoTask_Factory(cryptoApiProvider, globalErrorReceiverProvider);
    }

    /**
     * newInstance bypasses the providers and constructs the task from values the caller already
     * holds, in the constructor's parameter order.
     */
    public static DefaultGetDeviceInfoTask newInstance(CryptoApi cryptoApi, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultGetDeviceInfoTask(cryptoApi, globalErrorReceiver);
    }

    @Override
    public DefaultGetDeviceInfoTask get() {
        // No instance is cached here, so repeated get() calls return distinct task objects.
        return newInstance(cryptoApiProvider.get(), globalErrorReceiverProvider.get());
    }
}
