/*
 * Renders chat message content: file and media cards, and text that reports which character was
 * tapped. MediaMessage picks the card size and colors from the file kind and theme. It loads a
 * thumbnail through Coil, showing the kind's preview drawable while loading and on failure, and
 * lays a play button over videos. For other files it adds a caption built from FileName and
 * FileSizeAndExtension. Message appends a fixed-width inline spacer to the text, keeps the latest
 * TextLayoutResult in state and turns tap positions into character offsets with it.
 */
package com.evrizo.mobile.android.ui.chat.model

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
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
import com.evrizo.mobile.android.chat.util.MediaUtil
import com.evrizo.mobile.android.chat.util.withColorFilter
import com.evrizo.mobile.android.cloudberry.R
import com.evrizo.mobile.android.ui.chat.common.extension.detectTapGestureIfMatch

import effects.coloredBackground

import media.isImage
import media.isOtherFile
import media.isVideo

import theme.BubbleTint
import theme.CaptionBackground
import theme.FileBackgroundTint

import kotlin.math.max

@Composable
fun FileName(fileName: String?) {
    // A null name emits nothing, not even the spacer. An empty or blank non-null name still gets
    // the 10dp spacer and an empty-looking line.
    fileName?.let {
        Spacer(modifier = Modifier.height(10.dp))
        Text(
            text = it,
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
            fontWeight = FontWeight.Black,
            maxLines = 2,
            style = MaterialTheme.typography.caption
        )
    }
}

@Composable
fun FileSizeAndExtension(fileInfo: FileInfo) {
    // Extension is used directly with isNotEmpty, so it is treated as non-null and an empty string
    // means "no extension".
    val extension = fileInfo.extension
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Size is passed to ChatUtil.formatFileSize as a Double, and the 4dp gap after it is
        // emitted only when a size exists.
        fileInfo.size?.let {
            Text(
                text = ChatUtil.formatFileSize(it.toDouble()),
                color = colorResource(R.color.text_color_secondary),
                style = MaterialTheme.typography.caption
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        // The dot separator appears only when both parts exist. Size plus "pdf" gives size, dot,
        // "pdf". A null size gives just "pdf", and an empty extension gives just the size.
        if (fileInfo.size != null && extension.isNotEmpty()) {
            Text(
                text = ".",
                style = MaterialTheme.typography.caption,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                color = colorResource(R.color.text_color_secondary),
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(bottom = 4.dp)
            )
            Spacer(modifier = Modifier.width(4.dp))
        }
        if (extension.isNotEmpty()) {
            Text(
                text = extension,
                color = colorResource(R.color.text_color_secondary),
                fontSize = 13.sp,
                fontWeight = FontWeight.Light,
                style = MaterialTheme.typography.caption
            )
        }
    }
}

/**
 * Taps on the thumbnail area open images and other files through MediaUtil.openMedia and then call
 * onClick. Videos are opened only through the play button.
 */
@Composable
fun MediaMessage(
    modifier: Modifier = Modifier,
    maxWidth: Dp = 250.dp,
    fileInfo: FileInfo,
    isMine: Boolean = false,
    onClick: () -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }

    // Images and videos get a square card, for example 250x250dp with the default maxWidth. Other
    // files get a fixed 160dp height instead.
    val cardHeight = if (isOtherFile(fileInfo)) {
        160.dp
    } else {
        maxWidth
    }

    // In the light theme every bubble is white regardless of isMine. Only the dark theme
    // distinguishes own bubbles (BubbleTint) from others (secondary), both at 30% alpha.
    val bubbleColor = if (MaterialTheme.colors.isLight) {
        Color.White
    } else if (isMine) {
        BubbleTint.copy(alpha = 0.3f)
    } else {
        MaterialTheme.colors.secondary.copy(alpha = 0.3f)
    }

    // strokeColor is used only for the outer frame of the user's own non-media file cards.
    val strokeColor = if (!MaterialTheme.colors.isLight) BubbleTint.copy(alpha = 0.1f) else FileBackgroundTint.copy(alpha = 0.1f)

    Box(
        modifier = modifier
            .then(
                if (isOtherFile(fileInfo)) {
                    // The outer tinted frame with 6dp inset applies only to other files. Images
                    // and videos use the caller's modifier unchanged.
                    Modifier
                        .background(
                            color = if (isMine) strokeColor else MaterialTheme.colors.secondary.copy(alpha = 0.10f),
                            shape = RoundedCornerShape(6.dp)
                        )
                        .padding(6.dp)
                } else {
                    Modifier
                }
            )
    ) {
        Column(
            modifier = Modifier
                .background(
                    color = bubbleColor,
                    shape = RoundedCornerShape(6.dp)
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // In dark mode the preview icons are tinted with the bubble color
            val colorFilter = if (!MaterialTheme.colors.isLight) ColorFilter.tint(bubbleColor.copy(alpha = 0.8f)) else null
            // The placeholder drawable is chosen by runtime type, defaulting to the generic file
            // icon.
            val fileIcon = when (fileInfo) {
                is ImageFileInfo -> R.drawable.preview_image
                is VideoFileInfo -> R.drawable.preview_video
                else -> R.drawable.preview_file
            }
            // Videos request their thumbnail's URL at max(width, height) of the video, so
            // 1920x1080 asks for 1920. Everything else requests the file URL itself at 1024.
            val url = ChatUtil.getThumbnailUrl(
                if (isVideo(fileInfo)) (fileInfo as VideoFileInfo).thumbnail.url else fileInfo.url,
                if (isVideo(fileInfo))
                    max((fileInfo as VideoFileInfo).width, fileInfo.height) else 1024
            )

            val request = ImageRequest.Builder(LocalContext.current)
                .data(url)
                .crossfade(true)
                .build()

            // Fit is used only for a square with nonzero width, otherwise Crop. For example,
            // 800x800 gives Fit, while 800x600 or 0x0 gives Crop. Videos check their thumbnail's
            // dimensions, not the video's. Other files always use Fit.
            val contentScale = when {
                isImage(fileInfo) -> {
                    val f = fileInfo as ImageFileInfo
                    if (f.width != 0 && f.width == f.height) ContentScale.Fit else ContentScale.Crop
                }
                isVideo(fileInfo) -> {
                    val f = (fileInfo as VideoFileInfo).thumbnail
                    if (f.width != 0 && f.width == f.height) ContentScale.Fit else ContentScale.Crop
                }
                else -> ContentScale.Fit
            }

            Box(modifier = Modifier, contentAlignment = Alignment.Center) {
                // Images and videos get a maxWidth square; other files get maxWidth wide by 160dp
                // high (cardHeight).
                val imageModifier = Modifier
                    .size(width = maxWidth, height = cardHeight)
                    .align(Alignment.Center)
                    .pointerInput(fileInfo, onClick) {
                        // pointerInput is keyed on fileInfo and onClick, so the gesture detector
                        // restarts with the current values when either changes. Video taps here
                        // reach only onClick.
                        detectTapGestureIfMatch(onTap = {
                            if (isImage(fileInfo)) {
                                MediaUtil.openMedia(fileInfo)
                            } else if (isOtherFile(fileInfo)) {
                                MediaUtil.openMedia(fileInfo)
                            }
                            onClick.invoke()
                        })
                    }
                    .indication(interactionSource, LocalIndication.current)
                    .clip(RoundedCornerShape(6.dp))
                // The same tinted icon serves as placeholder and error painter, so a failed load
                // leaves the kind's icon in place.
                AsyncImage(
                    modifier = imageModifier,
                    model = request,
                    contentScale = contentScale,
                    placeholder = painterResource(id = fileIcon).withColorFilter(colorFilter),
                    error = painterResource(id = fileIcon).withColorFilter(colorFilter),
                    contentDescription = null,
                    alignment = Alignment.Center
                )

                // Declared after the image in a center-aligned Box, so the button is drawn
                // centered on top of the thumbnail.
                if (isVideo(fileInfo)) {
                    VideoPlayButton {
                        MediaUtil.openMedia(fileInfo)
                    }
                }
            }

            if (isOtherFile(fileInfo)) {
                // The caption is shown when at least one of these holds: a non-blank filename, a
                // size, or a non-empty extension. A name of "  " with no size and no extension
                // shows no caption.
                if (fileInfo.filename?.trim()?.isNotEmpty() == true || fileInfo.size != null || fileInfo.extension.isNotEmpty()) {
                    Column(
                        modifier = Modifier
                            .width(maxWidth)
                            .padding(start = 10.dp, end = 10.dp)
                            .coloredBackground(
                                if (MaterialTheme.colors.isLight) CaptionBackground else Color.White,
                                2.0f
                            )
                    ) {
                        // The fixed spacers above and below keep the caption's inner spacing even
                        // when FileName emits nothing for a null name.
                        FileName(fileName = fileInfo.filename)
                        Spacer(modifier = Modifier.height(4.dp))
                        FileSizeAndExtension(fileInfo = fileInfo)
                        Spacer(modifier = Modifier.height(10.dp))
                    }
                }
            }
        }
    }
}


/**
 * Style parameters are forwarded unchanged to Text. onClick receives the character offset under
 * the tap in the text with the spacer appended.
 */
@Composable
fun Message(
    modifier: Modifier = Modifier,
    annotatedString: AnnotatedString,
    onTextLayout: (TextLayoutResult) -> Unit,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = 16.sp,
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
    spacerWidth: TextUnit = 60.sp,
    onClick: (offset: Int) -> Unit
) {
    // The layout result is held in remembered state so the tap handler can map positions. It stays
    // null until the first layout, so earlier taps are ignored.
    val layoutResult = remember {
        mutableStateOf<TextLayoutResult?>(null)
    }

    val interactionSource = remember { MutableInteractionSource() }
    // Trailing inline placeholder reserving spacerWidth after the text
    val textWithSpacer = buildAnnotatedString {
        append(annotatedString)
        // The id "spacer" must match the key in inlineContent below, or the placeholder is not
        // rendered. Because it is appended after annotatedString, offsets inside the original text
        // are unchanged. A tap on the spacer can yield an offset equal to annotatedString's
        // length.
        appendInlineContent("spacer", "-")
    }

    // Reserves spacerWidth (60sp by default) by 12sp at the end of the last line, vertically
    // centered on the text. Its content is an empty Spacer, so the area stays blank.
    val inlineContent = mapOf(
        "spacer" to InlineTextContent(
            Placeholder(
                width = spacerWidth,
                height = 12.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.TextCenter,
            )
        ) {
            Spacer(modifier = Modifier.fillMaxSize())
        }
    )

    Text(
        text = textWithSpacer,
        modifier = modifier
            .pointerInput(onClick) {
                // The handler reads layoutResult at tap time rather than capturing it, so it
                // always maps against the latest layout even though the key is only onClick.
                detectTapGestureIfMatch(onTap = {
                    layoutResult.value?.let { res ->
                        onClick(res.getOffsetForPosition(it))
                    }
                })
            }
            .indication(interactionSource, LocalIndication.current),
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
        inlineContent = inlineContent,
        onTextLayout = {
            layoutResult.value = it
            onTextLayout.invoke(it)
        }
    )
}

@Composable
private fun VideoPlayButton(onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(64.dp)
            .background(Color.Black.copy(alpha = 0.5f), shape = CircleShape)
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = Icons.Filled.PlayArrow,
            contentDescription = "Play",
            modifier = Modifier.size(44.dp),
            tint = Color.White
        )
    }
}
