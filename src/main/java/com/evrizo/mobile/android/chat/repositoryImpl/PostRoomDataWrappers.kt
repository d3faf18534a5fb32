/*
 * Turns room summaries into room data wrappers and publishes them. Wrappers are reused from the
 * cache when a summary equals the cached one, rebuilt otherwise, then sorted newest first.
 */
package com.evrizo.mobile.android.chat.repositoryImpl

import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import logging.Logger2
import org.gallarel.android.sdk.api.session.room.model.RoomSummary

internal suspend fun ChatServiceRepositoryImpl.postRoomDataWrappers(roomList: List<RoomSummary>) {
    val newRoomWrapperList = arrayListOf<RoomDataWrapper>()
    roomList.forEach { roomSummary ->
        //if room summary hasn't changed, then use the cached Current Room Data Wrapper
        //(this is an optimization)
        val roomDataWrapper =
            if (roomSummary == ChatServiceRepositoryImpl.roomSummaryCache[roomSummary.roomId]) {
                // This can still be null if no wrapper was cached for the room, and the code below
                // then builds one.
                ChatServiceRepositoryImpl.roomDataWrapperCache[roomSummary.roomId]
            } else {
                ChatServiceRepositoryImpl.roomSummaryCache[roomSummary.roomId] = roomSummary
                null
            }

        if (roomDataWrapper != null) {
            newRoomWrapperList.add(roomDataWrapper)
        } else {
            // A null result leaves the room out of the published list entirely.
            getRoomDataWrapper(roomSummary.roomId, roomSummary)?.let { newRoomDataWrapper ->
                newRoomWrapperList.add(newRoomDataWrapper)
                //add new room data wrapper to room wrapper Cache:
                ChatServiceRepositoryImpl.roomDataWrapperCache[newRoomDataWrapper.roomId] = newRoomDataWrapper
            }
        }

    }

    // Sorting is skipped for zero or one element, where order cannot change.
    if (newRoomWrapperList.size > 1) {
        newRoomWrapperList.sortWith(RoomDataWrapperComparator())
    }
    Logger2.log(logTag, "data is wrapped now and posting it to ui")
    // postValue delivers the list asynchronously, while the flow's value updates immediately.
    roomWrappersLiveData.postValue(newRoomWrapperList)
    roomWrappersFlow.value = newRoomWrapperList
}
