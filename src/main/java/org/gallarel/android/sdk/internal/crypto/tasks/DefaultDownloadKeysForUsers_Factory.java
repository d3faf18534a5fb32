/*
 * Creates DefaultDownloadKeysForUsers tasks from a CryptoApi and a GlobalErrorReceiver.
 * Construction and create() only record the providers. get() fetches one value from each provider
 * and forwards them through newInstance, giving a new task object on each call.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.crypto.api.CryptoApi;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultDownloadKeysForUsers_Factory implements Factory<DefaultDownloadKeysForUsers> {
    private final Provider<CryptoApi> cryptoApiProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultDownloadKeysForUsers_Factory(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.cryptoApiProvider = cryptoApiProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultDownloadKeysForUsers_Factory create(Provider<CryptoApi> cryptoApiProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultDownloadKeysForUsers_Factory(cryptoApiProvider, globalErrorReceiverProvider);
    }

    /**
     * newInstance takes resolved dependencies rather than providers. Changing the task's
     * constructor signature requires changing this method and get() to match.
     */
    public static DefaultDownloadKeysForUsers newInstance(CryptoApi cryptoApi, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultDownloadKeysForUsers(cryptoApi, globalErrorReceiver);
    }

    @Override
    public DefaultDownloadKeysForUsers get() {
        // Arguments are evaluated left to right, so the CryptoApi provider runs first. If either
        // provider throws, no task is built.
        return newInstance(cryptoApiProvider.get(), globalErrorReceiverProvider.get());
    }
}
