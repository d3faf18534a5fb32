/*
 * Builds DefaultSendStateTask objects for Dagger. The three providers are stored when the factory
 * is constructed. Each get call pulls one value from each provider and passes them to the task
 * constructor. The static create builds the factory itself, and newInstance builds a task from
 * values the caller already holds.
 */
package org.gallarel.android.sdk.internal.session.room.state;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.internal.network.GlobalErrorReceiver;
import org.gallarel.android.sdk.internal.session.room.RoomAPI;
import org.gallarel.android.sdk.internal.session.room.create.CreateRoomFromLocalRoomTask;

public final class DefaultSendStateTask_Factory implements Factory<DefaultSendStateTask> {
    /**
     * The held providers are not queried until get runs, so building the factory creates none of
     * the dependencies.
     */
    private final Provider<CreateRoomFromLocalRoomTask> createRoomFromLocalRoomTaskProvider;
    private final Provider<GlobalErrorReceiver> globalErrorReceiverProvider;
    private final Provider<RoomAPI> roomAPIProvider;

    public DefaultSendStateTask_Factory(Provider<RoomAPI> roomAPIProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider, Provider<CreateRoomFromLocalRoomTask> createRoomFromLocalRoomTaskProvider) {
        this.roomAPIProvider = roomAPIProvider;
        this.globalErrorReceiverProvider = globalErrorReceiverProvider;
        this.createRoomFromLocalRoomTaskProvider = createRoomFromLocalRoomTaskProvider;
    }

    public static DefaultSendStateTask_Factory create(Provider<RoomAPI> roomAPIProvider, Provider<GlobalErrorReceiver> globalErrorReceiverProvider, Provider<CreateRoomFromLocalRoomTask> createRoomFromLocalRoomTaskProvider) {
        return new DefaultSendStateTask_Factory(roomAPIProvider, globalErrorReceiverProvider, createRoomFromLocalRoomTaskProvider);
    }

    public static DefaultSendStateTask newInstance(RoomAPI roomAPI, GlobalErrorReceiver globalErrorReceiver, CreateRoomFromLocalRoomTask createRoomFromLocalRoomTask) {
        return new DefaultSendStateTask(roomAPI, globalErrorReceiver, createRoomFromLocalRoomTask);
    }

    @Override // javax.inject.Provider
    public DefaultSendStateTask get() {
        // Java evaluates arguments left to right, so the providers are asked in the order RoomAPI,
        // GlobalErrorReceiver, CreateRoomFromLocalRoomTask. Each call yields a new task object.
        return newInstance(this.roomAPIProvider.get(), this.globalErrorReceiverProvider.get(), this.createRoomFromLocalRoomTaskProvider.get());
    }
}
