package org.gallarel.android.sdk.internal.database.mapper;

import ce.a_2;

import jd.d_2;

import org.gallarel.android.sdk.api.session.typing.TypingUsersTracker;

public final class RoomSummaryMapper_Factory implements d_2<RoomSummaryMapper> {
    private final a_2<TimelineEventMapper> timelineEventMapperProvider;

    private final a_2<TypingUsersTracker> typingUsersTrackerProvider;

    public RoomSummaryMapper_Factory(a_2<TimelineEventMapper> timelineEventMapperProvider,
            a_2<TypingUsersTracker> typingUsersTrackerProvider) {
        this.timelineEventMapperProvider = timelineEventMapperProvider;
        this.typingUsersTrackerProvider = typingUsersTrackerProvider;
    }

    @Override
    public RoomSummaryMapper get() {
        // Both dependencies are resolved on every call. TimelineEventMapper depends on
        // ReadReceiptsSummaryMapper, so one get() here can build a chain down to
        // RealmSessionProvider if the providers create new instances.
        return newInstance(timelineEventMapperProvider.get(), typingUsersTrackerProvider.get());
    }

    public static RoomSummaryMapper_Factory create(
            a_2<TimelineEventMapper> timelineEventMapperProvider,
            a_2<TypingUsersTracker> typingUsersTrackerProvider) {
        return new RoomSummaryMapper_Factory(timelineEventMapperProvider, typingUsersTrackerProvider);
    }

    public static RoomSummaryMapper newInstance(TimelineEventMapper timelineEventMapper,
            TypingUsersTracker typingUsersTracker) {
        return new RoomSummaryMapper(timelineEventMapper, typingUsersTracker);
    }
}
