// Stand-in for the outside chat SDK: who sent an event.
package org.gallarel.android.sdk.api.session.room.sender

data class SenderInfo(
    val userId: String,
    val displayName: String?,
    /** False when another member of the room has the same display name. */
    val isUniqueDisplayName: Boolean,
    val avatarUrl: String?,
) {
    @get:JvmName("disambiguatedName")
    val disambiguatedDisplayName: String
        get() = getDisambiguatedDisplayName()

    /** The display name, with the user id added when the name is not unique; the user id when there is no name. */
    fun getDisambiguatedDisplayName(): String = when {
        displayName.isNullOrBlank() -> userId
        isUniqueDisplayName -> displayName
        else -> "$displayName ($userId)"
    }
}
