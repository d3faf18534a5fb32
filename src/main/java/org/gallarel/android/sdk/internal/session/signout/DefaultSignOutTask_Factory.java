/*
 * Builds DefaultSignOutTask instances for dependency injection from four providers: the
 * SignOutAPI, the GlobalErrorReceiver, an IdentityDisconnectTask and a CleanupSession. get() pulls
 * one value from each provider, in declaration order, and hands them to newInstance, which calls
 * the constructor directly. The static create and newInstance methods let other code build this
 * factory, or the task itself, without going through get().
 */
package org.gallarel.android.sdk.internal.session.signout;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;
import org.gallarel.android.sdk.internal.session.cleanup.CleanupSession;
import org.gallarel.android.sdk.internal.session.identity.IdentityDisconnectTask;

public final class DefaultSignOutTask_Factory implements Factory<DefaultSignOutTask> {
    private final Provider<SignOutAPI> signOutAPIProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;
    private final Provider<IdentityDisconnectTask> identityDisconnectTaskProvider;
    private final Provider<CleanupSession> cleanupSessionProvider;

    public DefaultSignOutTask_Factory(Provider<SignOutAPI> signOutAPIProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider, Provider<IdentityDisconnectTask> identityDisconnectTaskProvider, Provider<CleanupSession> cleanupSessionProvider) {
        this.signOutAPIProvider = signOutAPIProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
        this.identityDisconnectTaskProvider = identityDisconnectTaskProvider;
        this.cleanupSessionProvider = cleanupSessionProvider;
    }

    public static DefaultSignOutTask_Factory create(Provider<SignOutAPI> signOutAPIProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider, Provider<IdentityDisconnectTask> identityDisconnectTaskProvider, Provider<CleanupSession> cleanupSessionProvider) {
        return new DefaultSignOutTask_Factory(signOutAPIProvider, globalErrorReceiverProvider, identityDisconnectTaskProvider, cleanupSessionProvider);
    }

    /**
     * Arguments are passed by position. Adding or reordering a constructor parameter of
     * DefaultSignOutTask therefore means changing this method, get() and the provider fields
     * together.
     */
    public static DefaultSignOutTask newInstance(SignOutAPI signOutAPI, GlobalErrorReceiver globalErrorReceiver, IdentityDisconnectTask identityDisconnectTask, CleanupSession cleanupSession) {
        return new DefaultSignOutTask(signOutAPI, globalErrorReceiver, identityDisconnectTask, cleanupSession);
    }

    @Override
    public DefaultSignOutTask get() {
        // Each call resolves all four dependencies anew. If any provider throws, the exception
        // leaves get() before any task is constructed.
        return newInstance(this.signOutAPIProvider.get(), this.globalErrorReceiverProvider.get(), this.identityDisconnectTaskProvider.get(), this.cleanupSessionProvider.get());
    }
}
