// Stand-in for the outside chat SDK: the rooms part of its dependency graph, with only the Markdown providers
// whose Dagger factories the tree holds (both the module's and its companion's form).
package org.gallarel.android.sdk.internal.session.room

import org.commonmark.parser.Parser
import org.commonmark.renderer.html.HtmlRenderer

abstract class RoomModule {
    companion object {
        /** Inline markup only (emphasis, code, links): no headings, lists or quotes. */
        @JvmStatic
        fun providesSimpleParser(): Parser = Parser.builder().enabledBlockTypes(emptySet()).build()

        @JvmStatic
        fun providesAdvancedParser(): Parser = Parser.builder().build()

        @JvmStatic
        fun providesHtmlRenderer(): HtmlRenderer = HtmlRenderer.builder().build()
    }
}
