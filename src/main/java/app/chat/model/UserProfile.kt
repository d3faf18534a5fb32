package app.chat.model

import g9.c_2

/**
 * 用户个人资料
 */
data class UserProfile(
    /**
     * 昵称
     */
    @field:c_2("displayname")
    var displayname: String,

    @field:c_2("contactIds")
    var contactIds: ArrayList<String>?,
)
