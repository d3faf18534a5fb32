// Stand-in for the outside chat SDK: which room summaries a query returns.
package org.gallarel.android.sdk.api.session.room

import org.gallarel.android.sdk.api.session.room.model.Membership

class RoomSummaryQueryParams internal constructor(internal val memberships: List<Membership>) {
    class Builder {
        var memberships: List<Membership> = Membership.all()

        internal fun build() = RoomSummaryQueryParams(memberships)
    }
}

fun roomSummaryQueryParams(init: (RoomSummaryQueryParams.Builder.() -> Unit) = {}): RoomSummaryQueryParams =
    RoomSummaryQueryParams.Builder().apply(init).build()
