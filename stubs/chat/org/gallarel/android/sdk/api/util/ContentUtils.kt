// Stand-in for the outside chat SDK: helpers on message text.
package org.gallarel.android.sdk.api.util

object ContentUtils {
    private val replyFallback = Regex("<mx-reply>.*</mx-reply>", RegexOption.DOT_MATCHES_ALL)

    /** Drops the quoted original (the mx-reply block) from the HTML body of a reply. */
    fun extractUsefulTextFromHtmlReply(repliedBody: String): String = repliedBody.replace(replyFallback, "").trim()
}
