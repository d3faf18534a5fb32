/*
 * Shows the chat list from ChatListViewModel. The list comes from a flow, and the search query and
 * busy flag come from LiveData. The rooms are filtered by display name and shown as a spinner, an
 * empty message or a keyed lazy column. Each row is a ChatListItem with its own long-press menu.
 * Leaving a room goes back to the view model, while opening and calling go to the caller's
 * lambdas. PleaseWaitView is laid over the list while the busy flag is true.
 */
package com.evrizo.mobile.android.ui.chat.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Divider
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.DestinyTheme
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.chat.data.RoomDataWrapper
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.chat.util.UnreadCountBadge
import com.evrizo.mobile.android.chat.util.UserAvatar
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.rx.services.contacts.model.ContactDTO
import com.evrizo.mobile.android.ui.chat.viewmodel.ChatListViewModel
import java.util.Date

/**
 * The list of chats, newest first as the view model orders them, filtered by the search query.
 * A tap opens a chat; a long press offers leaving it and, for a direct chat, calling the contact.
 */
@Composable
fun ChatListScreen(
    viewModel: ChatListViewModel,
    onItemClick: (RoomDataWrapper, ContactDTO?) -> Unit,
    onCallClick: (String?, ContactDTO?) -> Unit
) {
    // A null list means the rooms are not loaded yet. It stays distinct from an empty list, so the
    // spinner and the empty message can be told apart.
    val rooms by viewModel.getChatList().collectAsState()
    // Starts from an empty query, so every room shows until the LiveData delivers a value.
    val query by viewModel.getSearchQuery().observeAsState("")
    val loading by viewModel.getLoadingState().observeAsState(false)
    DestinyTheme {
        Surface(modifier = Modifier.fillMaxSize()) {
            Box(modifier = Modifier.fillMaxSize()) {
                // Case-insensitive substring match on the trimmed query, with a blank query
                // keeping every room. The query " ann " matches "Joanna". A null room list stays
                // null here.
                val shown = rooms?.filter { query.isNullOrBlank() || it.displayName.contains(query!!.trim(), ignoreCase = true) }
                when {
                    // Not loaded yet (the session is still syncing)
                    shown == null -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                    // Reached both when there are no rooms and when none match the query.
                    shown.isEmpty() -> Text(
                        stringResource(R.string.no_chats),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
                    )
                    else -> LazyColumn(modifier = Modifier.fillMaxSize()) {
                        // Keying by roomId keeps each row's remembered menu state with its room
                        // when the list reorders.
                        items(shown, key = { it.roomId }) { room ->
                            ChatListItem(room, onItemClick, onCallClick, onLeave = { viewModel.leaveRoom(room.roomId) })
                            // The 72 dp inset is 16 dp of row padding, a 44 dp avatar and a 12 dp
                            // spacer, so the divider starts under the text column.
                            Divider(modifier = Modifier.padding(start = 72.dp))
                        }
                    }
                }
                // Drawn after the list inside the Box, so the overlay sits on top of it.
                if (loading == true) {
                    PleaseWaitView(stringResource(R.string.please_wait), Modifier.align(Alignment.Center))
                }
            }
        }
    }
}

/**
 * combinedClickable, needed for the long press, is an experimental foundation API and needs this
 * opt-in.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun ChatListItem(
    room: RoomDataWrapper,
    onItemClick: (RoomDataWrapper, ContactDTO?) -> Unit,
    onCallClick: (String?, ContactDTO?) -> Unit,
    onLeave: () -> Unit
) {
    // Each row remembers its own menu state, and it resets when the row leaves composition.
    var menuOpen by remember { mutableStateOf(false) }
    val contact = room.contactInfo
    Box {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(onLongClick = { menuOpen = true }, onClick = { onItemClick(room, contact) })
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A known contact supplies the image and presence icon. Otherwise the room's avatar
            // URI is passed through getThumbnailUrl and no presence icon is shown.
            UserAvatar(
                room.displayName,
                contact?.let { ChatUtil.getPresenceIconRes(it) },
                if (contact != null) contact.getImageUri() else ChatUtil.getThumbnailUrl(room.avatarUri?.toString()),
                contact != null,
                44.dp
            )
            Spacer(modifier = Modifier.width(12.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Bold marks rooms with unread messages.
                    Text(
                        room.displayName,
                        modifier = Modifier.weight(1f),
                        fontWeight = if (room.unreadCount > 0) FontWeight.Bold else FontWeight.Normal,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // No time is shown for a room without a latest event.
                    room.latestEventTimeStamp?.let {
                        Text(
                            ChatUtil.formatDate(Date(it), true),
                            fontSize = 12.sp,
                            color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium)
                        )
                    }
                }
                Spacer(modifier = Modifier.height(2.dp))
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // The delivery icon is hidden while someone is typing, because the preview is
                    // replaced then.
                    if (room.typingUsers.isEmpty() && room.messageStatus != MessageStatus.NONE) {
                        MessageStatusIcon(room.messageStatus)
                    }
                    Text(
                        if (room.typingUsers.isNotEmpty()) stringResource(R.string.typing) else room.getPreviewText(),
                        modifier = Modifier.weight(1f),
                        fontSize = 14.sp,
                        color = MaterialTheme.colors.onSurface.copy(alpha = ContentAlpha.medium),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    UnreadCountBadge(room.unreadCount)
                }
            }
        }
        // The menu is a child of the row's Box, so it opens anchored to this row.
        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false }) {
            DropdownMenuItem(onClick = { menuOpen = false; onLeave() }) {
                Text(stringResource(R.string.collaboration_leave))
            }
            // The call option is offered only for direct rooms. It passes the room's contact id,
            // which may be null, together with the contact.
            if (room.isDirect) {
                DropdownMenuItem(onClick = { menuOpen = false; onCallClick(room.evrizoContactId, contact) }) {
                    Text(stringResource(R.string.call))
                }
            }
        }
    }
}

/** A spinner with a message, over what is being waited for. */
@Composable
fun PleaseWaitView(message: String, modifier: Modifier = Modifier) {
    // Elevation lifts the card above the list it covers.
    Surface(modifier = modifier, shape = MaterialTheme.shapes.medium, elevation = 4.dp) {
        Row(modifier = Modifier.padding(20.dp), verticalAlignment = Alignment.CenterVertically) {
            CircularProgressIndicator(modifier = Modifier.size(24.dp), strokeWidth = 2.dp)
            Spacer(modifier = Modifier.width(16.dp))
            Text(message)
        }
    }
}
