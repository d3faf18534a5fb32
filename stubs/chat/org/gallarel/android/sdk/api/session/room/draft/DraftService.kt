// Stand-in for the outside chat SDK: the draft of a room, kept in the session (on this device).
package org.gallarel.android.sdk.api.session.room.draft

import org.gallarel.android.sdk.api.session.Session
import org.gallarel.android.sdk.api.session.room.send.UserDraft

class DraftService internal constructor(private val session: Session, private val roomId: String) {
    fun saveDraft(draft: UserDraft) {
        session.drafts[roomId] = draft
    }

    fun deleteDraft() {
        session.drafts.remove(roomId)
    }

    fun getDraft(): UserDraft? = session.drafts[roomId]
}
