/*
 * Compose layouts that place a chat message's content in a card together with its send time and
 * delivery status. Both the text card and the media card run their text through messageFormatter
 * and hand the annotated result to Message. On a tap they run the caller's onClick, then open a
 * "LINK" annotation at the tapped offset with the URI handler. Each reserves room for the
 * timestamp by passing a width from ChatUtil.measureTimestampWidth, measured at 12sp with a 20dp
 * status icon, as spacerWidth. A media card without a caption instead lays the time over the
 * preview on a corner shaded by GradientBackgroundWithTimeStamp.
 */
package com.evrizo.mobile.android.chat.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.chat.data.MessageStatus
import com.evrizo.mobile.android.chat.data.MessageWrapper
import com.evrizo.mobile.android.ui.chat.model.MediaMessage
import com.evrizo.mobile.android.ui.chat.model.Message
import com.evrizo.mobile.android.ui.chat.ui.MessageTimeText
import extensions.dpToPx
import media.isOtherFile

/**
 * Draws a fixed 100dp by 100dp box whose bottom-end corner is shaded, so white time and status
 * text stays readable over a media preview. By default shape rounds only the bottom-end corner, at
 * 6dp.
 */
@Composable
fun GradientBackgroundWithTimeStamp(
    modifier: Modifier = Modifier,
    shape: RoundedCornerShape = RoundedCornerShape(bottomEnd = 6.dp),
    messageWrapper: MessageWrapper
) {
    // In a Compose linear gradient an infinite start offset resolves to the box's bottom-right
    // corner, and the gradient runs from there toward the point 66dp across and 33dp down. The
    // first eight stops lower the black alpha step by step from 0xAA to 0x11. With fourteen evenly
    // spaced colors, the first transparent stop sits at 8/13, about 62% of the way from the
    // corner, so most of the box stays clear.
    Box(
        modifier = modifier
            .size(100.dp, 100.dp)
            .background(
                shape = shape,
                brush = Brush.linearGradient(
                    listOf(
                        Color(0xAA000000),
                        Color(0x88000000),
                        Color(0x66000000),
                        Color(0x55000000),
                        Color(0x44000000),
                        Color(0x33000000),
                        Color(0x22000000),
                        Color(0x11000000),
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                        Color.Transparent,
                    ),
                    start = Offset.Infinite,
                    end = Offset(
                        dpToPx(66.dp),
                        dpToPx(33.dp)
                    ),
                )
            ),
        contentAlignment = Alignment.BottomEnd
    ) {
        // Bottom padding is zero, so the time sits flush with the card's bottom edge, 4dp in from
        // the end.
        MessageTimeText(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(
                    end = 4.dp,
                    bottom = 0.dp,
                ),
            messageTime = messageWrapper.formattedTime,
            messageStatus = messageWrapper.messageStatus,
            color = Color.White
        )
    }
}

/**
 * Renders a media message as a column. The preview comes first, at most 250dp wide. A lower row
 * follows when there is a caption or the file is one isOtherFile accepts.
 */
@Composable
fun MediaFlexibleCardLayout(
    modifier: Modifier,
    messageWrapper: MessageWrapper,
    cardActions: @Composable (Modifier) -> Unit = {},
    showEditImageOptions: Boolean = false,
    onClick: () -> Unit
) {
    // The whole card depends on fileInfo, so a wrapper without file info composes to nothing.
    messageWrapper.fileInfo?.let { fileInfo ->
        val mediaSize = 250.dp
        // The body is the caption when it is more than the file's name (hasBody). Without one the
        // text is empty, and it is shown only when hasBody is true.
        val annotatedMessage = messageFormatter(if (fileInfo.hasBody()) fileInfo.body.orEmpty() else "")

        annotatedMessage.let { message ->
            val uriHandler = LocalUriHandler.current
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Box(
                    modifier = Modifier
                        .align(Alignment.Start)
                ) {
                    // isMine is the inverse of isReceivedMessage, and taps on the preview go
                    // straight to onClick.
                    MediaMessage(
                        modifier = Modifier
                            .wrapContentSize(),
                        maxWidth = mediaSize,
                        fileInfo = fileInfo,
                        isMine = !messageWrapper.isReceivedMessage,
                        onClick = onClick
                    )

                    // The time is overlaid on the preview only when there is no caption and
                    // isOtherFile is false. With a caption, the caption row below reserves room
                    // for the time instead.
                    if (!fileInfo.hasBody() && !isOtherFile(fileInfo)) {
                        GradientBackgroundWithTimeStamp(
                            modifier = Modifier
                                .align(Alignment.BottomEnd),

                            messageWrapper = messageWrapper
                        )
                    }
                }

                // The row's width is 262dp (250 + 12) for files isOtherFile accepts and 250dp
                // otherwise. Its content is drawn only for a caption, so for an accepted file
                // without one it adds just the 6dp top padding.
                if (isOtherFile(fileInfo) || fileInfo.hasBody()) {
                    Box(
                        modifier = Modifier
                            .then(
                                if (isOtherFile(fileInfo))
                                    Modifier.width(mediaSize + 12.dp)
                                else
                                    Modifier.width(mediaSize)
                            )
                            .align(Alignment.Start)
                            .padding(top = 6.dp)
                    ) {

                        if (fileInfo.hasBody()) {
                            val timestamp = messageWrapper.formattedTime
                            val showStatus = messageWrapper.messageStatus != MessageStatus.NONE
                            // The measurement is keyed on the time text and on whether a status
                            // icon shows, so it reruns only when either changes. It uses the
                            // application context from EvrizoApplication. For example, status NONE
                            // makes showStatus false, and the width is then measured without icon
                            // room.
                            val messageTime = remember(timestamp, showStatus) {
                                ChatUtil.measureTimestampWidth(
                                    context = EvrizoApplication.requireInstance(),
                                    timeStampText = timestamp,
                                    fontSize = 12.sp,
                                    statusIconDP = 20f,
                                    isDeliveryStatusVisible = showStatus
                                )
                            }

                            // spacerWidth reserves room for the timestamp, measured at the same 12sp
                            // font the timestamp uses, so the last caption line can avoid
                            // overlapping it.
                            Message(
                                modifier = Modifier
                                    .align(Alignment.TopStart),
                                annotatedString = message,
                                onTextLayout = {},
                                color = MaterialTheme.colors.primary,
                                onClick = { offset ->
                                    onClick()
                                    // Only the first annotation at the tapped offset is considered
                                    message.getStringAnnotations(offset, offset)
                                        .firstOrNull()?.let {
                                            // A link opens only for an annotation tagged "LINK".
                                            // Any other tag at that offset is ignored, and onClick
                                            // has already run either way.
                                            if (it.tag == "LINK") {
                                                uriHandler.openUri(it.item)
                                            }
                                        }
                                },
                                spacerWidth = messageTime
                            )

                            // The actions sit bottom-end inside the caption box, so they appear
                            // only on cards that have a caption.
                            cardActions(Modifier.align(Alignment.BottomEnd))
                        }
                    }
                }
            }
        }
    }
}

/**
 * Renders a text-only message card: it formats the text, draws it with the given typography and
 * reserves space for the timestamp. It also overlays cardActions at the bottom end. fontSize
 * defaults to 30sp when isLargeText is true and 16sp otherwise, and an explicit fontSize overrides
 * both.
 */
@Composable
fun MessageFlexibleCardLayout(
    modifier: Modifier = Modifier,
    textModifier: Modifier = Modifier.padding(horizontal = 4.dp, vertical = 4.dp),
    text: String,
    timestamp: String? = null,
    showStatus: Boolean = false,
    color: Color = MaterialTheme.colors.primary,
    isLargeText: Boolean = false,
    fontSize: TextUnit = if (isLargeText) 30.sp else 16.sp,
    fontStyle: FontStyle? = null,
    fontWeight: FontWeight? = null,
    fontFamily: FontFamily? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overflow: TextOverflow = TextOverflow.Clip,
    softWrap: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    cardActions: @Composable (Modifier) -> Unit = {},
    onClick: () -> Unit
) {
    // The handler is read during composition because the click lambda below is not composable and
    // cannot read a CompositionLocal itself.
    val uriHandler = LocalUriHandler.current

    // The same annotated string is displayed and queried on click, so tap offsets index exactly
    // the text that was laid out.
    val content = messageFormatter(text)

    // The width is measured at 12sp whatever fontSize the body uses. It uses LocalContext and a
    // timestamp that may be null. Unlike the remembered measurement in MediaFlexibleCardLayout, it
    // runs on every recomposition of this function.
    val messageTime = ChatUtil.measureTimestampWidth(
        context = LocalContext.current,
        timeStampText = timestamp,
        fontSize = 12.sp,
        statusIconDP = 20f,
        isDeliveryStatusVisible = showStatus
    )

    Box(
        modifier = modifier
    ) {
        // All typography parameters pass through unchanged. textModifier supplies the padding, and
        // the text is anchored top-start, so the text and the actions share one Box and overlap
        // rather than stack.
        Message(
            modifier = textModifier
                .align(Alignment.TopStart),
            annotatedString = content,
            onTextLayout = {},
            color = color,
            fontSize = fontSize,
            fontStyle = fontStyle,
            fontWeight = fontWeight,
            fontFamily = fontFamily,
            letterSpacing = letterSpacing,
            textDecoration = textDecoration,
            textAlign = textAlign,
            lineHeight = lineHeight,
            overflow = overflow,
            softWrap = softWrap,
            maxLines = maxLines,
            spacerWidth = messageTime,
            onClick = { offset ->
                onClick()
                // Only the first annotation at the tapped offset is considered
                content.getStringAnnotations(offset, offset)
                    .firstOrNull()?.let {
                        // Only a "LINK" annotation opens a URI, using the annotation's item as the
                        // address. The general onClick above has already fired for every tap.
                        if (it.tag == "LINK") {
                            uriHandler.openUri(it.item)
                        }
                    }
            }
        )

        // Actions get textModifier, so they share the text's padding (4dp by default) before being
        // aligned bottom-end.
        cardActions(textModifier.align(Alignment.BottomEnd))
    }
}
