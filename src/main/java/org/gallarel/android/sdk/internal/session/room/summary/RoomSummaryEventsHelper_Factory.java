/*
 * Supplies RoomSummaryEventsHelper objects whose only dependency is the MatrixConfiguration. get
 * reads the configuration from its provider and passes it to the helper constructor.
 */
package org.gallarel.android.sdk.internal.session.room.summary;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.MatrixConfiguration;

public final class RoomSummaryEventsHelper_Factory implements Factory<RoomSummaryEventsHelper> {
    private final Provider<MatrixConfiguration> matrixConfigurationProvider;

    public RoomSummaryEventsHelper_Factory(Provider<MatrixConfiguration> matrixConfigurationProvider) {
        this.matrixConfigurationProvider = matrixConfigurationProvider;
    }

    public static RoomSummaryEventsHelper_Factory create(Provider<MatrixConfiguration> matrixConfigurationProvider) {
        return new RoomSummaryEventsHelper_Factory(matrixConfigurationProvider);
    }

    public static RoomSummaryEventsHelper newInstance(MatrixConfiguration matrixConfiguration) {
        return new RoomSummaryEventsHelper(matrixConfiguration);
    }

    @Override // javax.inject.Provider
    public RoomSummaryEventsHelper get() {
        // Every call builds a new helper, and the helper receives whatever configuration the
        // provider returns at that moment.
        return newInstance(this.matrixConfigurationProvider.get());
    }
}
