// Stand-in for the outside chat SDK: the content of an m.room.member event.
package org.gallarel.android.sdk.api.session.room.model

import org.gallarel.android.sdk.api.session.events.model.Content

data class RoomMemberContent(
    val membership: Membership?,
    val displayName: String? = null,
    val avatarUrl: String? = null,
) {
    internal companion object {
        fun fromContent(content: Content) = RoomMemberContent(
            Membership.of(content["membership"]),
            content["displayname"] as? String,
            content["avatar_url"] as? String,
        )
    }
}
