package com.evrizo.mobile.android.chat.util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration

/**
 * Built on first access, not when the file loads.
 */
private val linkRegex by
    lazy {
      createLinkRegex()
    }

fun messageFormatter(text: String, composer: Composer, changed: Int): AnnotatedString {
  composer.S(1591592725)
  if (isTraceInProgress()) {
    traceEventStart(1591592725, changed, -1, "com.evrizo.mobile.android.chat.util.messageFormatter" +
            " (MessageFormatter.kt:45)")
  }

  val s = AnnotatedString.Builder()
  // Linkify runs over the raw text, and the whole text is then appended to an empty builder. Link
  // offsets therefore match builder offsets.
  val linkInfos = LinkifySpannable.linkify(text)
  s.append(text)
  composer.S(1553868302)
  linkInfos.forEach {
    // Each link gets a style at 0.8 alpha and a "LINK" annotation over the same range. The url is
    // read back through that tag.
    s.addStyle(
      SpanStyle(
        color =
          androidx.compose.material.d0_2.a.a(composer, androidx.compose.material.d0_2.b)
            .l()
            .copy(alpha = 0.8f),
        textDecoration = TextDecoration.Companion.d(),
      ),
      it.start,
      it.end,
    )
    s.addStringAnnotation(tag = "LINK", annotation = it.url, it.start, it.end)
  }
  composer.L()
  val result = s.toAnnotatedString()
  if (isTraceInProgress()) {
    traceEventEnd()
  }
  composer.L()
  return result
}

private fun createLinkRegex() =
  Regex(
    "((https?:\\/\\/(?:(W|w)ww\\.|(?!(W|w)ww))[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\" +
      ".[^\\s]{2,}|(W|w)ww\\.[a-zA-Z0-9][a-zA-Z0-9-]+[a-zA-Z0-9]\\.[^\\s]{2,}|h" +
      "ttps?:\\/\\/(?:(W|w)ww\\.|(?!(W|w)ww))[a-zA-Z0-9]+" +
      "\\.[^\\s]{2,}|(W|w)ww\\.[a-zA-Z0-9]+\\.[^\\s]{2,})+)|(`[^`]+`)|(@\\w+)|" +
      "(\\*[\\w]+\\*)|(_[\\w]+_)|(~[\\w]+~)|((\\+[0-9]+[\\- \\.]*)?(1?[ ]*\\([0-9]+\\)[\\- \\.]*)?([0-9][0-9\\- \\.][0-9\\- \\" +
        ".]+[0-9]))|([0-9]{2,3})+ | ^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$+"
  )
