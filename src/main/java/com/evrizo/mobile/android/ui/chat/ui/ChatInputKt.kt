/*
 * Builds the chat composer: an optional reply or edit banner above a bordered text field with a
 * send button inside it. ChatInput seeds the field from the view model's saved draft, collects the
 * reply-selection and editing flows, and turns whichever one is set into a QuotedMessageDetails
 * banner, checking reply first. A LaunchedEffect keyed on both flows rewrites the field and moves
 * the caret to the end whenever either changes. The draft is saved on ON_PAUSE. Each keystroke is
 * reported through setTypingState, and sending hands the text, reply and edit flags and the edited
 * message to onMessageChange, then empties the field.
 */
package com.evrizo.mobile.android.ui.chat.ui

import android.annotation.SuppressLint
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material.ContentAlpha
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.FloatingActionButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.chat.data.media.ImageFileInfo
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.compose.OnLifecycleEvent
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatViewViewModel
import kotlinx.coroutines.flow.update
import theme.InputBackgroundDark
import theme.InputBackgroundLight
import theme.InputBorderDark
import theme.InputBorderLight
import theme.QuoteAccentColor

/**
 * Minimum height of the text field area; the send button is centred within this height.
 */
internal val InputBarHeight = 42.dp

/**
 * The lint suppression covers the derivedStateOf for isInputEmpty, which is created during
 * composition without remember. onMessageChange receives the text to send, whether a reply was
 * selected, whether an edit changed the text, and the message being edited or null.
 */
@SuppressLint("UnrememberedMutableState")
@Composable
fun ChatInput(
    modifier: Modifier = Modifier,
    viewModel: ChatViewViewModel,
    onMessageChange: (message: String, replied: Boolean, edited: Boolean, editedMessage: MessageWrapper?) -> Unit
) {

    // The initial text, the room's saved draft, is read once, when the composable enters composition.
    // Later changes to the draft do not reset the field.
    val messageText = remember {
        mutableStateOf(
            TextFieldValue(
                viewModel.currentDraft()
            )
        )
    }

    // Whitespace-only input counts as empty: "  \n" trims to "", so the send button stays dimmed
    // and its click does nothing.
    val isInputEmpty = derivedStateOf { messageText.value.text.trim().isEmpty() }

    // Both flows are collected as state, so setting or clearing a reply or an edit in the view
    // model recomposes the banner and restarts the LaunchedEffect below.
    val replyMessage = viewModel.getSelectedMessageFlow().collectAsState()
    val editMessage = viewModel.editingMessageFlow.collectAsState()

    // A reply wins over an edit: if both flows hold a message, only the reply banner is built.
    val quotedMessage = if (replyMessage.value != null) {
        replyMessage.value!!.let {
            // The elvis operator binds tighter than ==, so the sender id is compared with the
            // session's user id when a session exists. On a match the author is shown as the
            // localized "you" string; otherwise it is the sender's display name.
            val correctName: String = if (it.senderMatrixId == MatrixConfigManager.getSession()?.myUserId ?: "") {
                EvrizoApplication.requireInstance().getString(R.string.you)
            } else replyMessage.value!!.senderName

            QuotedMessageDetails(
                authorName = correctName,
                quotedMessage = it.messageContent.trim(),
                quotedImage = it.fileInfo?.url,
                messageId = it.messageId,
                color = QuoteAccentColor,
                onClickEvent = {
                    viewModel.setSelectedMessage(null)
                },
                isImage = it.fileInfo is ImageFileInfo
            )
        }
    } else if (editMessage.value != null) {
        // An edit whose message content is null or empty produces no banner, though the editing
        // flow stays set.
        if (!editMessage.value?.messageContent.isNullOrEmpty()) {
            // The edit banner passes no image, so only text is quoted; its title is the localized
            // edit label rather than an author.
            QuotedMessageDetails(
                authorName = EvrizoApplication.requireInstance().getString(R.string.edit_message),
                quotedMessage = editMessage.value!!.messageContent.trim(),
                messageId = editMessage.value!!.messageId,
                color = QuoteAccentColor,
                onClickEvent = {
                    viewModel.setEditingMessage(null)
                }
            )
        } else null
    } else null

    // Remembered so the same requester stays attached to the text field across recompositions.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // the effect is required to autofocus an edit message.
    LaunchedEffect(key1 = editMessage.value, key2 = replyMessage.value, block = {
        val text = if (editMessage.value != null) editMessage.value?.messageContent ?: "" else messageText.value.text

        val shouldFocus = text.isNotEmpty() || replyMessage.value != null

        messageText.value = TextFieldValue(text = text, selection = TextRange(text.length))

        if (shouldFocus) {
            // Focus is requested when the chosen text is non-empty or a reply is selected. On
            // first entry with a draft such as "hi", the field focuses and the keyboard opens.
            // When an edit is cleared, the current field text is kept and the caret is moved to
            // its end.
            focusRequester.requestFocus()
            // The controller can be null when no software keyboard is available; the safe call
            // then skips showing it.
            keyboardController?.show()
        }
    })

    OnLifecycleEvent { _, event ->
        when (event) {
            Lifecycle.Event.ON_PAUSE -> {
                // The current text is saved on every pause, including an empty string, so clearing
                // the field also clears the stored draft.
                viewModel.saveDraft(messageText.value.text)
            }

            else -> {}
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // The banner Box stacks the close button over the quote's top-end corner.
        if (quotedMessage != null) Box(
            modifier = Modifier
                .padding(start = 8.dp, top = 8.dp, end = 12.dp)
        ) {
            // Tapping the quote highlights the quoted message (its id) and
            // raises the event-found flag.
            QuotedMessage(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(IntrinsicSize.Min)
                    .clip(RoundedCornerShape(8.dp)),
                senderName = quotedMessage.authorName,
                text = quotedMessage.quotedMessage.orEmpty(),
                onClick = {
                    viewModel.highlightedItemId.update { quotedMessage.messageId }
                    viewModel.eventFoundFlow.update { true }
                },
                onPositionClick = quotedMessage.onLongPress,
                backgroundColor = QuoteAccentColor,
                info = replyMessage.value?.fileInfo,
                isMine = false
            )

            // The close action runs the banner's onClickEvent, which sets the selected or editing
            // message to null. The flow change removes the banner and reruns the focus effect.
            IconButton(
                modifier = Modifier
                    .clip(CircleShape)
                    .size(44.dp)
                    .align(Alignment.TopEnd)
                    .padding(start = 20.dp, top = 0.dp, end = 4.dp, bottom = 20.dp),
                onClick = {
                    quotedMessage.onClickEvent.invoke()
                }
            ) {
                // The icon has no content description, so accessibility services get no label for
                // it.
                Icon(
                    imageVector = Icons.Default.Close,
                    contentDescription = null
                )
            }
        }

        Row(
            modifier = modifier
                .padding(horizontal = 8.dp, vertical = 6.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The border and background colours follow the theme's light or dark mode.
            Surface(
                modifier = modifier.border(
                    1.dp,
                    if (MaterialTheme.colors.isLight) InputBorderLight else InputBorderDark,
                    RoundedCornerShape(12.dp)
                ),
                shape = RoundedCornerShape(size = 12.dp),
                color = if (MaterialTheme.colors.isLight) InputBackgroundLight else InputBackgroundDark
            ) {
                // Bottom alignment keeps the field's contents aligned to the bottom as the field
                // grows to four lines.
                Row(
                    modifier = Modifier.padding(2.dp),
                    verticalAlignment = Alignment.Bottom
                ) {
                    // Medium content alpha dims content that takes its colour from the theme, such
                    // as the placeholder Text with no explicit colour.
                    CompositionLocalProvider(LocalContentAlpha provides ContentAlpha.medium) {
                        // The send button sits inside the input box, at its end.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .heightIn(min = InputBarHeight)
                                .padding(end = 3.dp),
                            contentAlignment = Alignment.CenterEnd
                        ) {
                            // The selection handles and the highlighted range use the primary
                            // colour, the highlight at medium alpha.
                            CompositionLocalProvider(
                                LocalTextSelectionColors provides TextSelectionColors(
                                    handleColor = MaterialTheme.colors.primary,
                                    backgroundColor = MaterialTheme.colors.primary.copy(alpha = ContentAlpha.medium)
                                )
                            ) {
                                // The 40.dp end padding reserves space for the 36.dp send button
                                // drawn on top of the field at the Box's end. Each change updates
                                // the local state and is also passed to setTypingState.
                                BasicTextField(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(start = 10.dp)
                                        .padding(vertical = 4.dp)
                                        .padding(end = 40.dp)
                                        .focusRequester(focusRequester),
                                    textStyle = TextStyle(color = MaterialTheme.colors.onSurface, fontSize = 18.sp),
                                    keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Sentences),
                                    value = messageText.value,
                                    cursorBrush = SolidColor(MaterialTheme.colors.primary),
                                    onValueChange = { newValue ->
                                        messageText.value = newValue
                                        viewModel.setTypingState(newValue.text)
                                    },
                                    maxLines = 4,
                                    decorationBox = { innerTextField ->
                                        if (messageText.value.text.isEmpty())  // Show hint if text is empty
                                            Text(
                                                text = stringResource(R.string.type_a_message),
                                                fontSize = 18.sp
                                            )
                                        innerTextField()
                                    }
                                )
                            }

                            // When not editing, editMessage.value?.messageContent is null,
                            // and null != text always holds. Only the blank check then gates
                            // sending. While editing, unchanged text also keeps the button
                            // disabled.
                            FloatingActionButton(
                                shape = RoundedCornerShape(8.dp),
                                elevation = FloatingActionButtonDefaults.elevation(defaultElevation = 0.dp),
                                modifier = Modifier
                                    .size(36.dp),
                                backgroundColor = if (!isInputEmpty.value &&
                                    (editMessage.value?.messageContent != messageText.value.text)
                                ) MaterialTheme.colors.primary else MaterialTheme.colors.primary.copy(alpha = 0.05f),
                                onClick = {
                                    if (!isInputEmpty.value &&
                                        (editMessage.value?.messageContent != messageText.value.text)
                                    ) {
                                        // The sent text is the raw field value, not trimmed, so
                                        // leading and trailing spaces are kept.
                                        val message = messageText.value.text
                                        // The reply flag is true whenever a reply is selected,
                                        // whether or not its banner is visible.
                                        val repliedState = replyMessage.value != null
                                        // The click guard already requires the text to differ from
                                        // the edited content, so this is true exactly when an edit
                                        // is active. For example, editing "hello" to "hello!"
                                        // gives true.
                                        val editedState = editMessage.value != null && editMessage.value?.messageContent != messageText.value.text
                                        onMessageChange.invoke(message, repliedState, editedState, editMessage.value)
                                        // The field is cleared locally; the reply and edit flows
                                        // are not reset here and stay as they are until the view
                                        // model changes them.
                                        messageText.value = TextFieldValue("")
                                    }
                                }
                            ) {
                                // The check icon appears only while editing a message with
                                // non-empty content; otherwise the paper-plane icon is used.
                                Icon(
                                    painter = if (editMessage.value?.messageContent?.isNotEmpty() == true) painterResource(
                                        R.drawable.ic_chat_check
                                    ) else painterResource(R.drawable.paperplane),
                                    contentDescription = null,
                                    modifier = Modifier.size(16.dp),
                                    tint = Color.White
                                )
                            }
                        }
                    }
                }
            }

            // The spacer adds a 6.dp gap after the input box at the end of the row.
            Spacer(modifier = Modifier.width(6.dp))
        }
    }
}
