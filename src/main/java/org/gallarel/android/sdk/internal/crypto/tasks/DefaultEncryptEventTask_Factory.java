package org.gallarel.android.sdk.internal.crypto.tasks;

import provider.ViewModelProviderEntry;

import injection.DoubleCheck;
import injection.Factory;

import org.gallarel.android.sdk.api.session.crypto.CryptoService;
import org.gallarel.android.sdk.internal.session.room.send.LocalEchoRepository;
import lazy.Lazy;

/**
 * Supplies DefaultEncryptEventTask. LocalEchoRepository is resolved at once, while CryptoService
 * is handed over as a Lazy.
 */
public final class DefaultEncryptEventTask_Factory implements Factory<DefaultEncryptEventTask> {
    private final ViewModelProviderEntry<LocalEchoRepository> localEchoRepositoryProvider;
    private final ViewModelProviderEntry<CryptoService> cryptoServiceProvider;

    public DefaultEncryptEventTask_Factory(ViewModelProviderEntry<LocalEchoRepository> localEchoRepositoryProvider, ViewModelProviderEntry<CryptoService> cryptoServiceProvider) {
        this.localEchoRepositoryProvider = localEchoRepositoryProvider;
        this.cryptoServiceProvider = cryptoServiceProvider;
    }

    public static DefaultEncryptEventTask_Factory create(ViewModelProviderEntry<LocalEchoRepository> localEchoRepositoryProvider, ViewModelProviderEntry<CryptoService> cryptoServiceProvider) {
        return new DefaultEncryptEventTask_Factory(localEchoRepositoryProvider, cryptoServiceProvider);
    }

    public static DefaultEncryptEventTask newInstance(LocalEchoRepository localEchoRepository, Lazy<CryptoService> cryptoService) {
        return new DefaultEncryptEventTask(localEchoRepository, cryptoService);
    }

    /**
     * The CryptoService provider is wrapped rather than called, so building this task does not
     * resolve CryptoService. Resolution waits until the task reads the Lazy.
     */
    @Override
    public DefaultEncryptEventTask get() {
        return newInstance(localEchoRepositoryProvider.get(), DoubleCheck.lazy(cryptoServiceProvider));
    }
}
