package org.gallarel.android.sdk.internal.session.signout;

import providers.ViewModelProviderEntry;

import injection.Factory;

import org.gallarel.android.sdk.api.auth.data.SessionParams;
import org.gallarel.android.sdk.internal.auth.SessionParamsStore;
import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;

/**
 * Each get() returns a new DefaultSignInAgainTask, built from dependencies fetched at that moment
 * from four providers.
 */
public final class DefaultSignInAgainTask_Factory implements Factory<DefaultSignInAgainTask> {
    private final ViewModelProviderEntry<SignOutAPI> signOutAPIProvider;
    private final ViewModelProviderEntry<SessionParams> sessionParamsProvider;
    private final ViewModelProviderEntry<SessionParamsStore> sessionParamsStoreProvider;
    private final ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider;

    public DefaultSignInAgainTask_Factory(ViewModelProviderEntry<SignOutAPI> signOutAPIProvider, ViewModelProviderEntry<SessionParams> sessionParamsProvider, ViewModelProviderEntry<SessionParamsStore> sessionParamsStoreProvider, ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
        this.signOutAPIProvider = signOutAPIProvider;
        this.sessionParamsProvider = sessionParamsProvider;
        this.sessionParamsStoreProvider = sessionParamsStoreProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
    }

    public static DefaultSignInAgainTask_Factory create(ViewModelProviderEntry<SignOutAPI> signOutAPIProvider, ViewModelProviderEntry<SessionParams> sessionParamsProvider, ViewModelProviderEntry<SessionParamsStore> sessionParamsStoreProvider, ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider) {
        return new DefaultSignInAgainTask_Factory(signOutAPIProvider, sessionParamsProvider, sessionParamsStoreProvider, globalErrorReceiverProvider);
    }

    public static DefaultSignInAgainTask newInstance(SignOutAPI signOutAPI, SessionParams sessionParams, SessionParamsStore sessionParamsStore, GlobalErrorReceiver globalErrorReceiver) {
        return new DefaultSignInAgainTask(signOutAPI, sessionParams, sessionParamsStore, globalErrorReceiver);
    }

    @Override
    public DefaultSignInAgainTask get() {
        // The arguments must stay in constructor order: API, session params, params store, error
        // receiver. The task gets whatever SessionParams the provider returns when get() runs, not
        // when the factory was created.
        return newInstance(this.signOutAPIProvider.get(), this.sessionParamsProvider.get(), this.sessionParamsStoreProvider.get(), this.globalErrorReceiverProvider.get());
    }
}
