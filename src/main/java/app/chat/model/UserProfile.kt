package app.chat.model

import com.google.gson.annotations.SerializedName

/**
 * 用户个人资料
 */
data class UserProfile(
    /**
     * 昵称
     */
    @field:SerializedName("displayname")
    var displayname: String,

    @field:SerializedName("contactIds")
    var contactIds: ArrayList<String>?,
)
