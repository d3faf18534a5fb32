package org.gallarel.android.sdk.internal.session.room.state;

import ce.ViewModelProviderEntry;

import jd.InstanceProvider;

/**
 * Adapts DefaultStateService.Factory to the delegate, so callers supply only the room id.
 */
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
     * Each call wraps a new adapter around the given delegate.
     */
    public static ViewModelProviderEntry<DefaultStateService.Factory> create(DefaultStateService_Factory delegateFactory) {
        return InstanceProvider.of(new DefaultStateService_Factory_Impl(delegateFactory));
    }
}
