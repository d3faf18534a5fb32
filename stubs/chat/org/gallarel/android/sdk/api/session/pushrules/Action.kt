// Stand-in for the outside chat SDK: what a push rule does when it matches.
package org.gallarel.android.sdk.api.session.pushrules

sealed class Action {
    object Notify : Action()

    data class Highlight(val highlight: Boolean) : Action()

    data class Sound(val sound: String = "default") : Action()

    /** As the rule's actions hold it: "notify", or a tweak object. */
    internal fun toJson(): Any = when (this) {
        Notify -> "notify"
        is Highlight -> mapOf("set_tweak" to "highlight", "value" to highlight)
        is Sound -> mapOf("set_tweak" to "sound", "value" to sound)
    }
}
