/*
 * Click handler for a quoted reply. It clears the selection while one is active, and otherwise
 * opens the quoted event.
 */
package com.evrizo.mobile.android.ui.chat.ui

import androidx.compose.runtime.State
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.MessageState

internal class OnClickAction(
    private val onMessageAction: (MessageAction) -> Unit,
    private val message: MessageWrapper,
    private val onEventClick: (String?) -> Unit,
    private val replyMessage: MessageWrapper,
    private val messageState: State<MessageState>
) : () -> Unit {
    fun onClick() {
        // While a message is selected, a click only dismisses the selection
        if (messageState.value is MessageState.Selected) {
            onMessageAction(MessageAction.DismissMessage(message))
        } else {
            // The id is null when replyMessage has no original content, and onEventClick is then
            // called with null.
            onEventClick.invoke(replyMessage.originalMessageContent?.eventId)
        }
    }

    /**
     * Delegating lets an instance be passed wherever a () -> Unit click callback is expected.
     */
    override fun invoke() {
        onClick()
    }
}
