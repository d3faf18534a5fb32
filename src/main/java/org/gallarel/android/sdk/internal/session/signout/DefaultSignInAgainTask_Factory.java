/*
 * Builds DefaultSignInAgainTask instances for dependency injection from four providers: the
 * SignOutAPI, the current SessionParams, the SessionParamsStore and the GlobalErrorReceiver. Each
 * get() asks every provider for a value at that moment and passes the values, in that order, to
 * newInstance, which calls the constructor. SessionParams is read from its provider at get() time
 * rather than when the factory is built. A task built later therefore gets whatever that provider
 * yields then.
 */
package org.gallarel.android.sdk.internal.session.signout;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.auth.data.SessionParams;
import org.gallarel.android.sdk.internal.auth.SessionParamsStore;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

public final class DefaultSignInAgainTask_Factory implements Factory<DefaultSignInAgainTask> {
    private final Provider<SignOutAPI> signOutAPIProvider;
    private final Provider<SessionParams> sessionParamsProvider;
    private final Provider<SessionParamsStore> sessionParamsStoreProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultSignInAgainTask_Factory(Provider<SignOutAPI> signOutAPIProvider, Provider<SessionParams> sessionParamsProvider, Provider<SessionParamsStore> sessionParamsStoreProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.signOutAPIProvider = signOutAPIProvider;
        this.sessionParamsProvider = sessionParamsProvider;
        this.sessionParamsStoreProvider = sessionParamsStoreProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultSignInAgainTask_Factory create(Provider<SignOutAPI> signOutAPIProvider, Provider<SessionParams> sessionParamsProvider, Provider<SessionParamsStore> sessionParamsStoreProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultSignInAgainTask_Factory(signOutAPIProvider, sessionParamsProvider, sessionParamsStoreProvider, globalErrorReceiverProvider);
    }

    /**
     * Static, so callers already holding the four dependencies can build the task without
     * providers; the argument order must match the constructor's.
     */
    public static DefaultSignInAgainTask newInstance(SignOutAPI signOutAPI, SessionParams sessionParams, SessionParamsStore sessionParamsStore, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultSignInAgainTask(signOutAPI, sessionParams, sessionParamsStore, globalErrorReceiver);
    }

    @Override
    public DefaultSignInAgainTask get() {
        return newInstance(this.signOutAPIProvider.get(), this.sessionParamsProvider.get(), this.sessionParamsStoreProvider.get(), this.globalErrorReceiverProvider.get());
    }
}
