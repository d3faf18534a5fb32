package org.gallarel.android.sdk.internal.crypto.tasks;

import provider.ViewModelProviderEntry;

import injection.Factory;

import org.gallarel.android.sdk.internal.crypto.api.CryptoApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Wires DefaultClaimOneTimeKeysForUsersDevice to CryptoApi and GlobalErrorReceiver. Both providers
 * are read on each get(), and every call returns a new task rather than a shared one.
 */
public final class DefaultClaimOneTimeKeysForUsersDevice_Factory implements Factory<DefaultClaimOneTimeKeysForUsersDevice> {
    private final ViewModelProviderEntry<CryptoApi> cryptoApiProvider;
    private final ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultClaimOneTimeKeysForUsersDevice_Factory(ViewModelProviderEntry<CryptoApi> cryptoApiProvider, ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.cryptoApiProvider = cryptoApiProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultClaimOneTimeKeysForUsersDevice_Factory create(ViewModelProviderEntry<CryptoApi> cryptoApiProvider, ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultClaimOneTimeKeysForUsersDevice_Factory(cryptoApiProvider, globalErrorReceiverProvider);
    }

    /**
     * Static, so callers holding resolved values can build the task without providers. Its
     * argument order must match the task constructor.
     */
    public static DefaultClaimOneTimeKeysForUsersDevice newInstance(CryptoApi cryptoApi, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultClaimOneTimeKeysForUsersDevice(cryptoApi, globalErrorReceiver);
    }

    @Override
    public DefaultClaimOneTimeKeysForUsersDevice get() {
        return newInstance(cryptoApiProvider.get(), globalErrorReceiverProvider.get());
    }
}
