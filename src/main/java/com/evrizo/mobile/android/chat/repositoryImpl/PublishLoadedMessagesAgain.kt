package com.evrizo.mobile.android.chat.repositoryImpl

import org.gallarel.android.sdk.api.session.room.timeline.TimelineEvent

/**
 * Rebuilds messages from the given events and replaces the LiveData value in the same way as
 * publishLoadedMessages.
 */
internal fun ChatViewRepositoryImpl.publishLoadedMessagesAgain(timelineEvents: List<TimelineEvent>) {
    messagesLiveData.value = buildMessages(timelineEvents)
}
