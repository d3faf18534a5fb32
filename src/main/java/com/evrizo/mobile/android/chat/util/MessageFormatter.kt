/*
 * Turns a chat message into an AnnotatedString in which each link found by LinkifySpannable is
 * underlined, colored from the theme's secondary color and tagged with a LINK annotation holding
 * its URL.
 */
package com.evrizo.mobile.android.chat.util

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.style.TextDecoration

private val linkRegex by
    lazy {
      createLinkRegex()
    }

@Composable
fun messageFormatter(text: String): AnnotatedString {
  val s = AnnotatedString.Builder()
  val linkInfos = LinkifySpannable.linkify(text)
  // The full text is appended before styling, so the link offsets, which refer to the original
  // string, fall inside the builder's text.
  s.append(text)
  linkInfos.forEach {
    s.addStyle(
      SpanStyle(
        color = MaterialTheme.colors.secondary.copy(alpha = 0.8f),
        textDecoration = TextDecoration.Underline,
      ),
      it.start,
      it.end,
    )
    // The annotation covers the same range as the style, so a lookup at any offset inside the link
    // returns its URL.
    s.addStringAnnotation(tag = "LINK", annotation = it.url, it.start, it.end)
  }
  return s.toAnnotatedString()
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
