/*
 * Assembles DefaultGetKeyChangesTask objects from a CryptoApi and a GlobalErrorReceiver. The
 * constructor and create() keep the providers without reading them. get() reads each provider once
 * per call and hands the values to newInstance, so every call yields a new task.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.api.CryptoApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultGetKeyChangesTask_Factory implements Factory<DefaultGetKeyChangesTask> {
    private final Provider<CryptoApi> cryptoApiProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultGetKeyChangesTask_Factory(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.cryptoApiProvider = cryptoApiProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultGetKeyChangesTask_Factory create(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultGetKeyChangesTask_Factory(cryptoApiProvider, globalErrorReceiverProvider);
    }

    /**
     * newInstance takes concrete values rather than providers, which lets the task be built
     * outside the injector with the same argument order.
     */
    public static DefaultGetKeyChangesTask newInstance(CryptoApi cryptoApi, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultGetKeyChangesTask(cryptoApi, globalErrorReceiver);
    }

    @Override
    public DefaultGetKeyChangesTask get() {
        // If a provider throws, the exception propagates from get() and no task is returned.
        return newInstance(cryptoApiProvider.get(), globalErrorReceiverProvider.get());
    }
}
