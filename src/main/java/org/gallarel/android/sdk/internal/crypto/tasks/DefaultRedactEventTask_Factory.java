/*
 * Creates DefaultRedactEventTask objects from a RoomAPI, a GlobalErrorReceiver and a
 * HomeServerCapabilitiesDataSource. The constructor and create() only store the three providers.
 * Each get() call reads all three and passes the values through newInstance to a new task, so the
 * factory keeps no task or dependency values between calls.
 */
package org.gallarel.android.sdk.internal.crypto.tasks;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;
import org.gallarel.android.sdk.internal.session.homeserver.HomeServerCapabilitiesDataSource;
import org.gallarel.android.sdk.internal.session.room.RoomAPI;

public final class DefaultRedactEventTask_Factory implements Factory<DefaultRedactEventTask> {
    private final Provider<RoomAPI> roomAPIProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;
    private final Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider;

    public DefaultRedactEventTask_Factory(Provider<RoomAPI> roomAPIProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider, Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider) {
        this.roomAPIProvider = roomAPIProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
        this.homeServerCapabilitiesDataSourceProvider = homeServerCapabilitiesDataSourceProvider;
    }

    public static DefaultRedactEventTask_Factory create(Provider<RoomAPI> roomAPIProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider, Provider<HomeServerCapabilitiesDataSource> homeServerCapabilitiesDataSourceProvider) {
        return new DefaultRedactEventTask_Factory(roomAPIProvider, globalErrorReceiverProvider, homeServerCapabilitiesDataSourceProvider);
    }

    /**
     * newInstance takes the three dependencies in the same order as the task's constructor. Adding
     * or reordering a constructor parameter requires matching changes here, in get() and in the
     * provider fields.
     */
    public static DefaultRedactEventTask newInstance(RoomAPI roomAPI, GlobalErrorReceiver globalErrorReceiver, HomeServerCapabilitiesDataSource homeServerCapabilitiesDataSource) {
        return new DefaultRedactEventTask(roomAPI, globalErrorReceiver, homeServerCapabilitiesDataSource);
    }

    @Override
    public DefaultRedactEventTask get() {
        // The providers are read in the order room API, error receiver, capabilities source. An
        // exception from any of them stops construction, and no task is returned.
        return newInstance(roomAPIProvider.get(), globalErrorReceiverProvider.get(), homeServerCapabilitiesDataSourceProvider.get());
    }
}
