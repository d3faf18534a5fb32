/*
 * Draws the preview of a quoted message: a rounded, tinted box with an accent bar, a bold title,
 * and then either a sender line or a 60dp thumbnail with a media label. QuotedMessage picks the
 * preview url from the FileInfo and derives the frame, border and placeholder colors from the
 * theme and from isMine. It then hands the content to QuoteImageRow, which lays it out with
 * ImageRowMeasurePolicy. MediaIconWithMessage draws a label with a media icon embedded inline in
 * the text, chosen by whether the file is an image, a video or anything else. Long presses store
 * their touch offset so the long-click callback can report where it happened.
 */
package com.evrizo.mobile.android.ui.chat.ui

import android.text.TextUtils
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.ContentAlpha
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.InsertDriveFile
import androidx.compose.material.icons.filled.Image
import androidx.compose.material.icons.filled.Videocam
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import coil3.request.ImageRequest
import coil3.request.crossfade
import com.evrizo.mobile.android.chat.data.media.FileInfo
import com.evrizo.mobile.android.chat.data.media.ImageFileInfo
import com.evrizo.mobile.android.chat.data.media.VideoFileInfo
import com.evrizo.mobile.android.chat.util.ChatUtil
import com.evrizo.mobile.android.chat.util.withColorFilter
import com.evrizo.mobile.android.cloudberry.R
import media.hasPreviewFrame
import media.isImage
import media.isVideo
import theme.IncomingQuoteColor

/**
 * Computes the preview url, the theme-dependent colors and the gesture handling, then passes
 * everything to QuoteImageRow. The image slot is an empty lambda, not null, so the row also emits
 * an image child that draws nothing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun QuotedMessage(
    modifier: Modifier = Modifier,
    senderName: String? = null,
    text: String = "You",
    onClick: () -> Unit = {},
    onPositionClick: (position: Offset) -> Unit = {},
    backgroundColor: Color,
    info: FileInfo?,
    isMine: Boolean
) {
    // Remembered so the same source survives recomposition; it feeds only the indication modifier
    // at the end of the chain.
    val interactionSource = remember { MutableInteractionSource() }
    // Holds the offset of the most recent long press. It starts at Offset.Zero, so a long click
    // reported before any offset is stored gives zero.
    var clickedPosition by remember { mutableStateOf(Offset.Zero) }

    // Local setter so the gesture lambda inside pointerInput can write the remembered state.
    fun updateClickedPosition(position: Offset) {
        clickedPosition = position
    }

    // The light theme uses the color as given. The dark theme keeps the hue but sets alpha to 0.1,
    // so an opaque color becomes 10% opaque.
    val themedBackgroundColor: Color =
        if (MaterialTheme.colors.isLight) {
            backgroundColor
        } else {
            backgroundColor.copy(
                alpha = 0.1f
            )
        }

    // Videos show their thumbnail url and everything else uses its own url. With a null info,
    // ChatUtil.getFullSizeUrl receives null.
    val url: String? =
        if (info != null && isVideo(info)) ChatUtil.getFullSizeUrl((info as VideoFileInfo).thumbnail.url) else ChatUtil.getFullSizeUrl(
            info?.url
        )

    // The pointerInput detector stores the long-press offset in clickedPosition, and
    // combinedClickable's onLongClick passes that stored value to onPositionClick. A plain tap
    // calls onClick.
    QuoteImageRow(
        modifier = modifier
            .background(color = themedBackgroundColor, shape = RoundedCornerShape(8.dp))
            .pointerInput(Unit) {
                // Remember where the long press happened
                detectTapGestures(onLongPress = { offset: Offset ->
                    updateClickedPosition(offset)
                })
            }
            .combinedClickable(
                onLongClick = { onPositionClick(clickedPosition) },
                onClick = { onClick() }
            )
            .indication(interactionSource, LocalIndication.current),
        content = {
            Row {
                // Vertical color bar
                Surface(
                    modifier = Modifier
                        .fillMaxHeight()
                        .width(4.dp),
                    color = colorResource(id = R.color.accent_color)
                ) {}

                // Content column with padding
                Column(
                    modifier = Modifier
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                        .wrapContentHeight()
                ) {
                    // Title line, "You" by default
                    Text(
                        text = text,
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )

                    // Text below that has no explicit color, such as the sender line, is drawn at
                    // medium content alpha.
                    CompositionLocalProvider(
                        LocalContentAlpha provides ContentAlpha.medium
                    ) {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // With no url there is no thumbnail at all. Only senderName is shown,
                            // up to three lines, and a null name becomes an empty line.
                            if (url == null) {
                                Text(
                                    text = senderName ?: "",
                                    fontSize = 12.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 3
                                )
                            } else {
                                // Picks the drawable by concrete type. Any other FileInfo, or a
                                // null info, falls back to the file drawable.
                                val placeholderId = when (info) {
                                    is ImageFileInfo -> R.drawable.preview_image
                                    is VideoFileInfo -> R.drawable.preview_video
                                    else -> R.drawable.preview_file
                                }
                                // Coil request for the preview url, with a crossfade from the
                                // placeholder to the loaded image.
                                val request = ImageRequest.Builder(LocalContext.current)
                                    .data(url)
                                    .crossfade(true)
                                    .build()
                                // The light theme always uses light gray. In the dark theme,
                                // quotes of others use IncomingQuoteColor and your own use the
                                // secondary color, both at 30% alpha.
                                val frameColor: Color =
                                    if (MaterialTheme.colors.isLight) {
                                        Color.LightGray
                                    } else if (!isMine) {
                                        IncomingQuoteColor.copy(alpha = 0.3f)
                                    } else {
                                        MaterialTheme.colors.secondary.copy(alpha = 0.3f)
                                    }
                                // The border depends only on isMine, always at 10% alpha.
                                val borderColor: Color =
                                    if (isMine) {
                                        MaterialTheme.colors.secondary.copy(alpha = 0.1f)
                                    } else {
                                        IncomingQuoteColor.copy(alpha = 0.1f)
                                    }
                                // In the dark theme the placeholder is tinted with the frame color
                                val placeholderTint: ColorFilter? =
                                    if (!MaterialTheme.colors.isLight) {
                                        // copy replaces alpha rather than scaling it. A dark-theme
                                        // frame color at 0.3 alpha therefore gives a tint at 0.8
                                        // alpha, not 0.24.
                                        ColorFilter.tint(frameColor.copy(alpha = 0.8f))
                                    } else {
                                        null
                                    }
                                // Only files that report a preview frame get the 4dp border and
                                // filled background with 6dp corners; others get an empty Modifier
                                // and no frame.
                                val frameModifier: Modifier =
                                    if (info != null && info.hasPreviewFrame()) {
                                        Modifier
                                            .border(4.dp, borderColor, RoundedCornerShape(6.dp))
                                            .background(frameColor, RoundedCornerShape(6.dp))
                                    } else {
                                        Modifier
                                    }

                                Column(
                                    modifier = Modifier.then(frameModifier),
                                    horizontalAlignment = Alignment.Start
                                ) {
                                    // 60dp square, cropped to fill, with corners clipped at 8dp.
                                    // The same tinted drawable is used while loading and on error.
                                    AsyncImage(
                                        model = request,
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(60.dp)
                                            .clip(RoundedCornerShape(8.dp)),
                                        placeholder = painterResource(id = placeholderId)
                                            .withColorFilter(colorFilter = placeholderTint),
                                        error = painterResource(id = placeholderId)
                                            .withColorFilter(colorFilter = placeholderTint),
                                        alignment = Alignment.Center,
                                        contentScale = ContentScale.Crop
                                    )

                                    // The label appears only for images and videos. Passing an
                                    // empty text makes MediaIconWithMessage fall back to the file
                                    // body or the default label.
                                    if (info != null && (isVideo(info) || isImage(info))) {
                                        MediaIconWithMessage(
                                            modifier = Modifier
                                                .align(Alignment.Start)
                                                .padding(top = 4.dp),
                                            fileInfo = info,
                                            text = "",
                                            maxLines = 3
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        },
        image = {}
    )
}

// 显示媒体图标和消息，图标内嵌在文字中
@Composable
fun MediaIconWithMessage(
    modifier: Modifier = Modifier,
    fileInfo: FileInfo,
    senderName: String? = null,
    text: String? = null,
    maxLines: Int = 1,
    fontSize: TextUnit = 12.sp
) {
    // The image check runs first, so a file that counts as both an image and a video gets the
    // photo icon and label.
    val (icon, defaultLabel) = when {
        isImage(fileInfo) ->  Pair(
            Icons.Default.Image,
            stringResource(id = R.string.photo)
        )
        isVideo(fileInfo) ->  Pair(
            Icons.Default.Videocam,
            stringResource(id = R.string.video)
        )
        else -> Pair(
            Icons.AutoMirrored.Filled.InsertDriveFile,
            stringResource(id = R.string.file_label)
        )
    }
    // info.body 为 null 或空时，依次使用 text 和 defaultLabel
    val displayText = if (fileInfo.hasBody()) fileInfo.body else null
    // The first branch reads fileInfo.body again rather than displayText, so the non-null
    // assertion relies on that property giving the same value on the second read.
    val finalText = when {
        !displayText.isNullOrEmpty() -> fileInfo.body!!
        !text.isNullOrEmpty() -> text
        else -> defaultLabel
    }

    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.wrapContentHeight()
    ) {
        // The same id must be used both for appendInlineContent and as the inlineContent map key,
        // or the icon slot stays empty.
        val inlineContentId = "imageId"

        // TextUtils.isEmpty treats both null and "" as empty, so the prefix is skipped for either.
        // For example, senderName "S" with finalText "Photo" produces "S: ", then the icon slot,
        // then " Photo".
        val annotatedText = buildAnnotatedString {
            if (!TextUtils.isEmpty(senderName)) {
                append("${senderName}: ")
            }
            appendInlineContent(inlineContentId)
            append(" " + finalText)
        }

        // Reserves an 18sp square in the text, vertically centered on the line, and fills it with
        // the chosen icon tinted in the secondary text color.
        val inlineContent = mapOf(
            inlineContentId to InlineTextContent(
                Placeholder(18.sp, 18.sp, PlaceholderVerticalAlign.TextCenter)
            ) {
                Image(
                    imageVector = icon,
                    contentDescription = "Media Icon",
                    modifier = Modifier.size(18.dp),
                    colorFilter = ColorFilter.tint(colorResource(id = R.color.text_color_secondary))
                )
            }
        )

        // Uses the same secondary color as the icon and is cut with an ellipsis after maxLines
        // lines, which is one by default.
        Text(
            text = annotatedText,
            color = colorResource(id = R.color.text_color_secondary),
            fontSize = fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines,
            inlineContent = inlineContent
        )
    }
}

/**
 * Emits content and then, when given, image as children of one custom Layout measured by
 * ImageRowMeasurePolicy. Both branches emit content first, so the image child is always last, and
 * a null image emits only content.
 */
@Composable
private fun QuoteImageRow(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
    image: (@Composable () -> Unit)? = null
) {
    Layout(
        content = {
            if (image != null) {
                content()
                image()
            } else {
                content()
            }
        },
        modifier = modifier,
        measurePolicy = ImageRowMeasurePolicy
    )
}
