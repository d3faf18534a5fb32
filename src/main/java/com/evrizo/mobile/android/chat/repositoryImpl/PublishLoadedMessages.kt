package com.evrizo.mobile.android.chat.repositoryImpl

import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent

/**
 * Builds messages from the loaded timeline events and sets them directly on the LiveData, so the
 * caller must be on the main thread.
 */
internal fun ChatViewRepositoryImpl.publishLoadedMessages(timelineEvents: List<TimelineEvent>) {
    messagesLiveData.value = buildMessages(timelineEvents)
}
