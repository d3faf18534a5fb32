/*
 * Adapts DefaultStateService_Factory to the DefaultStateService.Factory interface by forwarding
 * each create(roomId) call to the delegate's get(roomId).
 */
package org.gallarel.android.sdk.internal.session.room.state;

import javax.inject.Provider;

import dagger.internal.InstanceFactory;

public final class DefaultStateService_Factory_Impl implements DefaultStateService.Factory {
    private final DefaultStateService_Factory delegateFactory;

    DefaultStateService_Factory_Impl(DefaultStateService_Factory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    @Override // org.gallarel.android.sdk.internal.session.room.state.DefaultStateService.Factory
    public DefaultStateService create(String roomId) {
        return this.delegateFactory.get(roomId);
    }

    /**
     * Wraps one Impl in an InstanceFactory, so the returned Provider hands back that same Impl on
     * every get. The constructor is package-private, so code outside the package must obtain an
     * instance through this method.
     */
    public static Provider<DefaultStateService.Factory> create(DefaultStateService_Factory delegateFactory) {
        return InstanceFactory.create(new DefaultStateService_Factory_Impl(delegateFactory));
    }
}
