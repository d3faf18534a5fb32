/*
 * Forwards every MessageAction it receives to the view model's handleMessageAction unchanged;
 * unlike the guarded message handlers, it never checks busyFlow.
 */
package com.evrizo.mobile.android.ui.chat.compose

import com.evrizo.mobile.android.ui.chat.ui.MessageAction
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel

internal class ItemSelectHandler(
    private val model: ChatViewViewModel,
) : (MessageAction) -> Unit {
    override fun invoke(action: MessageAction) {
        model.handleMessageAction(action)
    }
}
