/*
 * Tracks which chat kinds are available and answers whether a contact or a menu item involves
 * chat. The chatTypes list is filled in init from menu visibility and can be changed later through
 * setChatTypeVisible; hasAnyChatType, isChatTypeEnabled and isContactVisible all read it. The chat
 * feature flag is read from MobileConfig on each access, separately from the list.
 */
package com.evrizo.mobile.android

import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO

/**
 * Chat types are filled once, when the object is first accessed, from menu visibility. This needs
 * EvrizoApplication.onCreate to have set the instance.
 */
object EvrizoChatsManager {
    /**
     * NONE is returned by chatTypeForMenuItem for ids it does not map; init never adds it to
     * chatTypes.
     */
    enum class ChatType {
        NONE,
        LEGACY_CHAT,
        MATRIX_CHAT
    }

    /**
     * Holds at most one entry per type, because setChatTypeVisible checks for the type before
     * adding it.
     */
    private val chatTypes: ArrayList<ChatType> = ArrayList()

    init {
        val manager = MenuSettingsManager.getInstance()
        val isLegacyChatItemVisible = manager.isItemVisible(
            "menu_chats",
            EvrizoApplication.getInstance()
        )

        val isMatrixChatItemVisible = MenuSettingsManager.getInstance().isItemVisible(
            "menu_matrix_chats",
            EvrizoApplication.getInstance()
        )

        if (isLegacyChatItemVisible) {
            setChatTypeVisible(ChatType.LEGACY_CHAT, true)
        }
        if (isMatrixChatItemVisible) {
            setChatTypeVisible(ChatType.MATRIX_CHAT, true)
        }
    }

    /**
     * A contact is visible only when it can chat under the user's domain and the linked-org
     * setting and at least one chat type is on. For example, canChat true with an empty chatTypes
     * list gives false.
     */
    fun isContactVisible(contactDTO: ContactDTO): Boolean {
        val canChat = contactDTO.canChat(
            MobileConfig.getInstance().getString(
                MobileConfig.Keys.UserDomain,
                ""
            ),
            MobileConfig.getInstance().getBoolean(
                MobileConfig.Keys.FeatureLinkedOrgCollaboration,
                false
            )
        )
        val hasAnyChatenabled = hasAnyChatType()

        return canChat && hasAnyChatenabled
    }

    /**
     * For example, 11 gives MATRIX_CHAT and 5 gives NONE.
     */
    fun chatTypeForMenuItem(menuItemId: Int): ChatType {
        // Menu item ids of the legacy and the Matrix chat entries
        val result: ChatType = when (menuItemId) {
            2 -> ChatType.LEGACY_CHAT
            11 -> ChatType.MATRIX_CHAT
            else -> ChatType.NONE
        }

        return result
    }

    fun hasAnyChatType(): Boolean = chatTypes.isNotEmpty()

    /**
     * Recomputed on every read, so a config change takes effect without any change to chatTypes.
     */
    val isChatFeatureEnabled: Boolean
        get() = MobileConfig.getInstance().getBoolean(
            MobileConfig.Keys.FeatureChat,
            false
        )

    fun isChatTypeEnabled(chatType: ChatType): Boolean = chatTypes.contains(chatType)

    /**
     * Showing a type that is already present, or hiding one that is absent, leaves the list
     * unchanged.
     */
    fun setChatTypeVisible(chatType: ChatType, visibility: Boolean) {
        if (visibility) {
            if (!chatTypes.contains(chatType)) {
                chatTypes.add(chatType)
            }
        } else {
            chatTypes.remove(chatType)
        }
    }
}
