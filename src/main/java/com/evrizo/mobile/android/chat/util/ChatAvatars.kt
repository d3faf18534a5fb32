package com.evrizo.mobile.android.chat.util

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.network.NetworkHeaders
import coil3.network.httpHeaders
import coil3.request.ImageRequest
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.chat.data.GroupDataWrapper
import com.evrizo.mobile.android.cloudberry.R

internal fun getInitials(displayName: String): String {
    val words = displayName
        .trim()
        .split(" ")
    // Takes at most the first and last word. "Ann Marie Lee" gives "AL", "ann" gives "A", and
    // a blank name gives "". Empty pieces from repeated spaces are skipped.
    return words
        .filterIndexed { index, word ->
            (0 == index || index == words.size - 1) && word.isNotEmpty()
        }
        .joinTo(StringBuffer(), separator = "", limit = 2, truncated = "") {
            it.first().toString().uppercase()
        }.toString()
}

private val avatarColors = listOf(
    Color(0xFFE57373), Color(0xFFF06292), Color(0xFFBA68C8), Color(0xFF9575CD),
    Color(0xFF7986CB), Color(0xFF64B5F6), Color(0xFF4FC3F7), Color(0xFF4DB6AC),
    Color(0xFF81C784), Color(0xFFAED581), Color(0xFFFF8A65), Color(0xFFA1887F)
)

/** The same key always gets the same colour; a blank key is coloured as "--". */
private fun avatarColor(key: String): Color =
    avatarColors[Math.floorMod((key.takeUnless { it.isBlank() } ?: "--").hashCode(), avatarColors.size)]

@Composable
private fun InitialsAvatar(name: String, colorKey: String, size: Dp) {
    Box(
        modifier = Modifier
            .size(size)
            .background(avatarColor(colorKey), CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(getInitials(name), color = Color.White, fontSize = (size.value * 0.4f).sp, fontWeight = FontWeight.Medium)
    }
}

/**
 * A round avatar: the picture at [imageUrl] over the initials of [name], which stay when there is
 * no picture or it fails to load. [withTicket] loads the picture with the app's ticket (pictures of
 * the company's contacts and directory). A non-zero [presenceIcon] is drawn at the bottom end.
 */
@Composable
fun UserAvatar(
    name: String,
    presenceIcon: Int? = null,
    imageUrl: String?,
    withTicket: Boolean = false,
    size: Dp = 36.dp,
    colorKey: String = name
) {
    Box(modifier = Modifier.size(size)) {
        InitialsAvatar(name, colorKey, size)
        if (!imageUrl.isNullOrBlank() && imageUrl != "null") {
            val builder = ImageRequest.Builder(LocalContext.current).data(imageUrl)
            if (withTicket) {
                builder.httpHeaders(NetworkHeaders.Builder().set("Authorization", ApiEndpoints.getTicketAuthHeader()).build())
            }
            AsyncImage(
                model = builder.build(),
                contentDescription = name,
                contentScale = ContentScale.Crop,
                modifier = Modifier
                    .size(size)
                    .clip(CircleShape)
            )
        }
        if (presenceIcon != null && presenceIcon != 0) {
            Image(
                painter = painterResource(presenceIcon),
                contentDescription = "presence",
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(size / 3)
                    .clip(CircleShape)
            )
        }
    }
}

/** A contact's avatar, coloured by its [userName] so that namesakes differ. */
@Composable
fun ContactAvatar(displayName: String, imageUrl: String?, userName: String?, withTicket: Boolean, size: Dp) {
    UserAvatar(displayName, null, imageUrl, withTicket, size, colorKey = userName ?: displayName)
}

/** A group without a cover picture: the initials of its name, or the group icon when unnamed. */
@Composable
fun GroupAvatar(group: GroupDataWrapper, size: Dp) {
    val name = group.getNameOrDisplayName()
    if (name.isBlank()) {
        Image(
            painter = painterResource(R.drawable.default_group_avatar),
            contentDescription = null,
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
        )
    } else {
        InitialsAvatar(name, group.roomId ?: name, size)
    }
}
