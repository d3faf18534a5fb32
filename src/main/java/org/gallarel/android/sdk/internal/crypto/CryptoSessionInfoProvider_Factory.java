/*
 * Constructs CryptoSessionInfoProvider objects around the Monarchy returned by monarchyProvider.
 * get() queries the provider and calls the constructor on every invocation, so each result is a
 * separate object even when several share one Monarchy.
 */
package org.gallarel.android.sdk.internal.crypto;

import javax.inject.Provider;

import dagger.internal.Factory;

import com.zhuinden.monarchy.Monarchy;

public final class CryptoSessionInfoProvider_Factory implements Factory<CryptoSessionInfoProvider> {

    private final Provider<Monarchy> monarchyProvider;

    public CryptoSessionInfoProvider_Factory(Provider<Monarchy> monarchyProvider) {
        this.monarchyProvider = monarchyProvider;
    }

    @Override
    public CryptoSessionInfoProvider get() {
        return newInstance(monarchyProvider.get());
    }

    public static CryptoSessionInfoProvider_Factory create(Provider<Monarchy> monarchyProvider) {
        return new CryptoSessionInfoProvider_Factory(monarchyProvider);
    }

    /**
     * Lets callers that already hold a Monarchy build the object without going through a provider.
     */
    public static CryptoSessionInfoProvider newInstance(Monarchy monarchy) {
        return new CryptoSessionInfoProvider(monarchy);
    }
}
