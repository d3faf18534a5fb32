// Stand-in for the outside chat SDK: a user's membership in a room.
package org.gallarel.android.sdk.api.session.room.model

enum class Membership {
    INVITE,
    JOIN,
    KNOCK,
    LEAVE,
    BAN;

    /** Left on their own or put out by someone else. */
    val isLeft: Boolean
        get() = this == LEAVE || this == BAN

    fun isActive(): Boolean = this == INVITE || this == JOIN

    /** As the member event's content spells it. */
    internal val value: String
        get() = name.lowercase()

    companion object {
        fun all(): List<Membership> = values().toList()

        fun activeMemberships(): List<Membership> = listOf(INVITE, JOIN)

        internal fun of(value: Any?): Membership? = values().firstOrNull { it.value == value }
    }
}
