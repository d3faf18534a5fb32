/*
 * Builds DefaultSignOutService instances for dependency injection, combining a SignOutTask, a
 * SignInAgainTask and a SessionParamsStore. get() reads the three providers in that order and
 * passes the values to newInstance, which calls the service constructor. The two tasks are typed
 * here by SignOutTask and SignInAgainTask. Which implementation arrives therefore depends on the
 * provider bindings.
 */
package org.gallarel.android.sdk.internal.session.signout;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.auth.SessionParamsStore;

public final class DefaultSignOutService_Factory implements Factory<DefaultSignOutService> {
    private final Provider<SignOutTask> signOutTaskProvider;
    private final Provider<SignInAgainTask> signInAgainTaskProvider;
    private final Provider<SessionParamsStore> sessionParamsStoreProvider;

    public DefaultSignOutService_Factory(Provider<SignOutTask> signOutTaskProvider, Provider<SignInAgainTask> signInAgainTaskProvider, Provider<SessionParamsStore> sessionParamsStoreProvider) {
        this.signOutTaskProvider = signOutTaskProvider;
        this.signInAgainTaskProvider = signInAgainTaskProvider;
        this.sessionParamsStoreProvider = sessionParamsStoreProvider;
    }

    public static DefaultSignOutService_Factory create(Provider<SignOutTask> signOutTaskProvider, Provider<SignInAgainTask> signInAgainTaskProvider, Provider<SessionParamsStore> sessionParamsStoreProvider) {
        return new DefaultSignOutService_Factory(signOutTaskProvider, signInAgainTaskProvider, sessionParamsStoreProvider);
    }

    public static DefaultSignOutService newInstance(SignOutTask signOutTask, SignInAgainTask signInAgainTask, SessionParamsStore sessionParamsStore) {
        return new DefaultSignOutService(signOutTask, signInAgainTask, sessionParamsStore);
    }

    @Override
    public DefaultSignOutService get() {
        // This factory keeps no instance, so each get() creates a new service; any sharing has to
        // come from a wrapper around the factory.
        return newInstance(this.signOutTaskProvider.get(), this.signInAgainTaskProvider.get(), this.sessionParamsStoreProvider.get());
    }
}
