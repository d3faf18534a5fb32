// Stand-in for the outside chat SDK: a message the user has not sent yet.
package org.gallarel.android.sdk.api.session.room.send

sealed class UserDraft {
    data class Regular(val content: String) : UserDraft()
}
