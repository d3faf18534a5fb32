/*
 * Lets the injector build DefaultClaimOneTimeKeysForUsersDevice tasks from a CryptoApi and a
 * GlobalErrorReceiver. The constructor and create() only store the two providers. Each get() call
 * asks both providers for a value and passes the values through newInstance to a new task.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.api.CryptoApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultClaimOneTimeKeysForUsersDevice_Factory implements Factory<DefaultClaimOneTimeKeysForUsersDevice> {
    private final Provider<CryptoApi> cryptoApiProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultClaimOneTimeKeysForUsersDevice_Factory(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.cryptoApiProvider = cryptoApiProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultClaimOneTimeKeysForUsersDevice_Factory create(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultClaimOneTimeKeysForUsersDevice_Factory(cryptoApiProvider, globalErrorReceiverProvider);
    }

    /**
     * newInstance accepts plain values instead of providers, so a caller can build the task
     * directly without wrapping its dependencies in Provider.
     */
    public static DefaultClaimOneTimeKeysForUsersDevice newInstance(CryptoApi cryptoApi, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultClaimOneTimeKeysForUsersDevice(cryptoApi, globalErrorReceiver);
    }

    @Override
    public DefaultClaimOneTimeKeysForUsersDevice get() {
        // The CryptoApi provider is called before the GlobalErrorReceiver provider, which matches
        // the parameter order of the task's constructor.
        return newInstance(cryptoApiProvider.get(), globalErrorReceiverProvider.get());
    }
}
