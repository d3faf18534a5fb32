// Stand-in for the outside chat SDK: which members a query returns.
package org.gallarel.android.sdk.api.session.room.members

import org.gallarel.android.sdk.api.query.QueryStringValue
import org.gallarel.android.sdk.api.session.room.model.Membership

data class RoomMemberQueryParams(
    val displayName: QueryStringValue,
    val memberships: List<Membership>,
    val userId: QueryStringValue,
    val excludeSelf: Boolean,
    val networkFilter: QueryStringValue,
)
