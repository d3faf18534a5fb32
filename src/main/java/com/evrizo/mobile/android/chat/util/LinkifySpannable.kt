/*
 * Finds web addresses, email addresses and phone numbers in a string with Android's Linkify and
 * returns each one as a URL with its offsets. The spannable overrides setSpan and removeSpan to
 * keep its own list of span entries in call order. linkInfos then reads the URLSpan entries back
 * from that list.
 */
package com.evrizo.mobile.android.chat.util

import android.os.Build
import android.text.SpannableString
import android.text.style.URLSpan
import android.text.util.Linkify

/**
 * Spannable that records the spans set on it, so that the links added by [Linkify] can be read back.
 */
internal class LinkifySpannable(source: CharSequence) :
    SpannableString(source) {

    companion object {
        fun linkify(text: String): List<LinkInfo> {
            val span = LinkifySpannable(text)
            // From Android Q on, the overload that takes a span factory is used, so each link span
            // is built by createUrlSpan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Linkify.addLinks(
                    span,
                    Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS,
                    ::createUrlSpan
                )
            } else {
                Linkify.addLinks(span, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS)
            }
            return span.linkInfos
        }

        private fun createUrlSpan(str: String) = URLSpan(str)
    }

    private val linkInfos: List<LinkInfo>
        get() {
            return spans
                .filter { it.span is URLSpan }
                .map {
                    val url = (it.span as URLSpan).url
                    LinkInfo(
                        url,
                        it.start,
                        it.end,
                    )
                }
        }

    private class SpanEntry(
        private val what: Any?,
        val start: Int,
        val end: Int,
    ) {
        val span: Any?
            get() = what

    }

    private fun matchesSpan(o: Any?, entry: SpanEntry): Boolean {
        return entry.span == o
    }

    private val spans: MutableList<SpanEntry> = ArrayList()

    /**
     * Drops every recorded entry whose span equals the removed object, which keeps the list in
     * step with the spans actually set.
     */
    override fun removeSpan(what: Any?) {
        super.removeSpan(what)
        spans.removeAll { matchesSpan(what, it) }
    }

    override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
        super.setSpan(what, start, end, flags)
        spans.add(SpanEntry(what, start, end))
    }
}
