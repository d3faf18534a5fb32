/*
 * Supplies RoomSummaryMapper instances from a TimelineEventMapper and a TypingUsersTracker, each
 * pulled from its own Provider. A TimelineEventMapper itself needs a ReadReceiptsSummaryMapper, as
 * TimelineEventMapper_Factory.newInstance shows, so building one RoomSummaryMapper from scratch
 * needs that chain first.
 */
package org.gallarel.android.sdk.internal.database.mapper;

import javax.inject.Provider;

import dagger.internal.Factory;

import org.gallarel.android.sdk.api.session.typing.TypingUsersTracker;

public final class RoomSummaryMapper_Factory implements Factory<RoomSummaryMapper> {
    private final Provider<TimelineEventMapper> timelineEventMapperProvider;

    private final Provider<TypingUsersTracker> typingUsersTrackerProvider;

    public RoomSummaryMapper_Factory(Provider<TimelineEventMapper> timelineEventMapperProvider,
            Provider<TypingUsersTracker> typingUsersTrackerProvider) {
        this.timelineEventMapperProvider = timelineEventMapperProvider;
        this.typingUsersTrackerProvider = typingUsersTrackerProvider;
    }

    @Override
    public RoomSummaryMapper get() {
        // Both providers are resolved on every call, timeline mapper first, and a new
        // RoomSummaryMapper results each time.
        return newInstance(timelineEventMapperProvider.get(), typingUsersTrackerProvider.get());
    }

    public static RoomSummaryMapper_Factory create(
            Provider<TimelineEventMapper> timelineEventMapperProvider,
            Provider<TypingUsersTracker> typingUsersTrackerProvider) {
        return new RoomSummaryMapper_Factory(timelineEventMapperProvider, typingUsersTrackerProvider);
    }

    public static RoomSummaryMapper newInstance(TimelineEventMapper timelineEventMapper,
            TypingUsersTracker typingUsersTracker) {
        return new RoomSummaryMapper(timelineEventMapper, typingUsersTracker);
    }
}
