/*
 * Builds DefaultEncryptEventTask objects from a LocalEchoRepository and a lazily resolved
 * CryptoService. get() fetches the repository immediately but wraps the CryptoService provider in
 * a Lazy. The service is therefore looked up only when the task first asks for it.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import org.gallarel.android.sdk.api.session.crypto.CryptoService;
import org.gallarel.android.sdk.internal.session.room.send.LocalEchoRepository;
import dagger.Lazy;

public final class DefaultEncryptEventTask_Factory implements Factory<DefaultEncryptEventTask> {
    private final Provider<LocalEchoRepository> localEchoRepositoryProvider;
    private final Provider<CryptoService> cryptoServiceProvider;

    public DefaultEncryptEventTask_Factory(Provider<LocalEchoRepository> localEchoRepositoryProvider, Provider<CryptoService> cryptoServiceProvider) {
        this.localEchoRepositoryProvider = localEchoRepositoryProvider;
        this.cryptoServiceProvider = cryptoServiceProvider;
    }

    public static DefaultEncryptEventTask_Factory create(Provider<LocalEchoRepository> localEchoRepositoryProvider, Provider<CryptoService> cryptoServiceProvider) {
        return new DefaultEncryptEventTask_Factory(localEchoRepositoryProvider, cryptoServiceProvider);
    }

    /**
     * The CryptoService parameter is a Lazy, not a plain instance, so callers of newInstance must
     * supply a wrapper that the task can resolve later.
     */
    public static DefaultEncryptEventTask newInstance(LocalEchoRepository localEchoRepository, Lazy<CryptoService> cryptoService) {
        return new DefaultEncryptEventTask(localEchoRepository, cryptoService);
    }

    @Override
    public DefaultEncryptEventTask get() {
        // DoubleCheck.lazy resolves the provider on the first Lazy.get() and caches the result for
        // later calls on that same wrapper. Each factory get() makes a new wrapper, so the caching
        // applies to one task only.
        return newInstance(localEchoRepositoryProvider.get(), DoubleCheck.lazy(cryptoServiceProvider));
    }
}
