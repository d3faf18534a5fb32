/*
 * Supplies the CoroutineScope returned by CryptoModule.providesCryptoCoroutineScope, which needs
 * no dependencies. create() hands out one shared factory from InstanceHolder, and each get() calls
 * the module method again.
 */
package org.gallarel.android.sdk.internal.crypto;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

public final class CryptoModule_ProvidesCryptoCoroutineScopeFactory implements Factory<CoroutineScope> {

    @Override
    public CoroutineScope get() {
        return providesCryptoCoroutineScope();
    }

    public static CryptoModule_ProvidesCryptoCoroutineScopeFactory create() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A null scope from the module is rejected with a NullPointerException before it can be
     * injected.
     */
    public static CoroutineScope providesCryptoCoroutineScope() {
        return Preconditions.checkNotNullFromProvides(CryptoModule.providesCryptoCoroutineScope());
    }

    private static final class InstanceHolder {
        private static final CryptoModule_ProvidesCryptoCoroutineScopeFactory INSTANCE = new CryptoModule_ProvidesCryptoCoroutineScopeFactory();
    }
}
