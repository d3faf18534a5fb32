package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Scrolls the conversation to a message given by id, e.g. the original of a tapped quote. */
internal class ChatViewListMessageSelected(
    private val scope: CoroutineScope,
    private val viewModel: ChatViewViewModel,
    private val scrollState: LazyListState,
    private val messageList: State<List<MessageWrapper>?>,
) : (String?) -> Unit {
    override fun invoke(messageId: String?) {
        // Each selection launches its own coroutine, and the message list is read when that
        // coroutine runs, not when this object was built.
        scope.launch {
            scrollToReplyItem(messageList.value, messageId, viewModel, scrollState)
        }
    }
}
