package org.gallarel.android.sdk.internal.session.signout;

import providers.ViewModelProviderEntry;

import injection.Factory;

import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;
import org.gallarel.android.sdk.internal.session.cleanup.CleanupSession;
import org.gallarel.android.sdk.internal.session.identity.IdentityDisconnectTask;

/**
 * Each get() makes a new DefaultSignOutTask from the API, error receiver, identity disconnect task
 * and session cleanup.
 */
public final class DefaultSignOutTask_Factory implements Factory<DefaultSignOutTask> {
    private final ViewModelProviderEntry<SignOutAPI> signOutAPIProvider;
    private final ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider;
    private final ViewModelProviderEntry<IdentityDisconnectTask> identityDisconnectTaskProvider;
    private final ViewModelProviderEntry<CleanupSession> cleanupSessionProvider;

    public DefaultSignOutTask_Factory(ViewModelProviderEntry<SignOutAPI> signOutAPIProvider, ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider, ViewModelProviderEntry<IdentityDisconnectTask> identityDisconnectTaskProvider, ViewModelProviderEntry<CleanupSession> cleanupSessionProvider) {
        this.signOutAPIProvider = signOutAPIProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
        this.identityDisconnectTaskProvider = identityDisconnectTaskProvider;
        this.cleanupSessionProvider = cleanupSessionProvider;
    }

    public static DefaultSignOutTask_Factory create(ViewModelProviderEntry<SignOutAPI> signOutAPIProvider, ViewModelProviderEntry<GlobalErrorReceiver> globalErrorReceiverProvider, ViewModelProviderEntry<IdentityDisconnectTask> identityDisconnectTaskProvider, ViewModelProviderEntry<CleanupSession> cleanupSessionProvider) {
        return new DefaultSignOutTask_Factory(signOutAPIProvider, globalErrorReceiverProvider, identityDisconnectTaskProvider, cleanupSessionProvider);
    }

    public static DefaultSignOutTask newInstance(SignOutAPI signOutAPI, GlobalErrorReceiver globalErrorReceiver, IdentityDisconnectTask identityDisconnectTask, CleanupSession cleanupSession) {
        return new DefaultSignOutTask(signOutAPI, globalErrorReceiver, identityDisconnectTask, cleanupSession);
    }

    @Override
    public DefaultSignOutTask get() {
        // All four providers are asked on every call, in argument order. A provider that throws
        // stops construction before the later ones are asked.
        return newInstance(this.signOutAPIProvider.get(), this.globalErrorReceiverProvider.get(), this.identityDisconnectTaskProvider.get(), this.cleanupSessionProvider.get());
    }
}
