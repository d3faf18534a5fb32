/*
 * Supplies DefaultGetDevicesTask objects that need a CryptoApi and a GlobalErrorReceiver. Both
 * providers are stored unchanged. Each get() call resolves them and builds a new task via
 * newInstance, so the lifetime of a task is up to whoever holds the result.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.api.CryptoApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultGetDevicesTask_Factory implements Factory<DefaultGetDevicesTask> {
    private final Provider<CryptoApi> cryptoApiProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultGetDevicesTask_Factory(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.cryptoApiProvider = cryptoApiProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultGetDevicesTask_Factory create(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultGetDevicesTask_Factory(cryptoApiProvider, globalErrorReceiverProvider);
    }

    /**
     * newInstance is the direct construction path that takes ready dependencies. get() routes
     * through it so that construction happens in one place.
     */
    public static DefaultGetDevicesTask newInstance(CryptoApi cryptoApi, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultGetDevicesTask(cryptoApi, globalErrorReceiver);
    }

    @Override
    public DefaultGetDevicesTask get() {
        // The CryptoApi value is resolved first, then the error receiver.
        return newInstance(cryptoApiProvider.get(), globalErrorReceiverProvider.get());
    }
}
