package com.evrizo.mobile.android.chat.repositoryImpl

import com.evrizo.mobile.android.chat.data.RoomDataWrapper

class RoomDataWrapperComparator : Comparator<RoomDataWrapper> {

    override fun compare(o1: RoomDataWrapper, o2: RoomDataWrapper): Int {
        // The arguments are swapped, so a larger latestEventTimeStamp sorts first and the most
        // recent room leads.
        return compareValues(o2.latestEventTimeStamp, o1.latestEventTimeStamp)
    }

}
