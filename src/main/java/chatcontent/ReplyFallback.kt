package chatcontent

import android.text.Html
import org.gallarel.android.sdk.api.util.ContentUtils

// A reply carries the original it quotes: as HTML in an mx-reply block (a link to the event, a link to the
// sender, a line break, the quoted text), or as plain text in "> " lines whose first one starts "<@sender>".
private val htmlQuote = Regex("<mx-reply>\\s*<blockquote>(.*?)</blockquote>\\s*</mx-reply>", RegexOption.DOT_MATCHES_ALL)
private val userLink = Regex("href=\"[^\"]*/(@[^\"/]+)\"")
private val plainSender = Regex("^> <(@[^>]+)> ?")

private fun quotedLines(text: String): List<String> = text.lines().takeWhile { it.startsWith(">") }

/** The quoted original's text, or "" when the text quotes nothing. */
fun ContentUtils.extractReplyBody(text: String): String {
    htmlQuote.find(text)?.let { quote ->
        val html = quote.groupValues[1].substringAfter("<br>", "")
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim()
    }
    return quotedLines(text).mapIndexed { i, line -> if (i == 0) line.replace(plainSender, "") else line.removePrefix(">").removePrefix(" ") }
        .joinToString("\n")
}

/** The quoted original's sender, or "" when the text names none. */
fun ContentUtils.extractReplyUserId(text: String): String {
    htmlQuote.find(text)?.let { quote -> userLink.findAll(quote.groupValues[1].substringBefore("<br>")).firstOrNull()?.let { return it.groupValues[1] } }
    return quotedLines(text).firstOrNull()?.let { plainSender.find(it)?.groupValues?.get(1) } ?: ""
}
