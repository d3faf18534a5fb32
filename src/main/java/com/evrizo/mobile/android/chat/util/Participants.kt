package com.evrizo.mobile.android.chat.util

import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.data.ParticipantsWrapper

/**
 * The participants in their order, with the signed-in user moved to the end.
 */
fun partitionSelfLast(participants: List<ParticipantsWrapper>): List<ParticipantsWrapper> {
    val myUserId = MatrixConfigManager.getSession()?.myUserId
    val (self, others) = participants.partition { it.matrixUserId == myUserId }
    return others + self
}
