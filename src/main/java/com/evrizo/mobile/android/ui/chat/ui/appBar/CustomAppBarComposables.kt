package com.evrizo.mobile.android.ui.chat.ui.appBar

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.evrizo.mobile.android.ui.chat.model.ChatAppBarModel
import com.evrizo.mobile.android.ui.chat.ui.ChatViewLeadingContent
import com.evrizo.mobile.android.ui.chat.ui.ChatViewTrailingContent
import com.evrizo.mobile.android.ui.chat.ui.ChatViewCenterContent

/**
 * Function objects for the CustomAppBar slots.
 */
@Suppress("UNCHECKED_CAST")
object CustomAppBarComposables {
    /** Empty app bar slot content. */
    val emptyAppBarContent: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        381491180, false, EmptyAppBarContent
    ) as (RowScope, Composer, Int) -> Unit
    /** Empty app bar slot content. */
    val emptyAppBarActions: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        -320607821,
        false,
        EmptyAppBarActions
    ) as (RowScope, Composer, Int) -> Unit
    /** Empty app bar slot content. */
    val emptyAppBarNavigation: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-558757172, false, EmptyAppBarNavigation) as (RowScope, Composer, Int) -> Unit
    /** Empty app bar slot content. */
    val emptyAppBarTrailing: (RowScope, Composer, Int) -> Unit = composableLambdaInstance(
        1880961825, false, EmptyAppBarTrailing
    ) as (RowScope, Composer, Int) -> Unit
    /** Empty app bar slot content. */
    val emptyAppBarLeading: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1762166488, false, EmptyAppBarLeading) as (RowScope, Composer, Int) -> Unit
    /** Empty app bar slot content. */
    val emptyAppBarFooter: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(1708535297, false, EmptyAppBarFooter) as (RowScope, Composer, Int) -> Unit

    /** Leading content with a no-op click handler. */
    private val appBarNoopClickContent: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(1761072804, false, AppBarNoopClickContent) as (RowScope, Composer, Int) -> Unit
    /** Center content with a static title/subtitle model. */
    private val titledAppBarContent: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-1307648701, false, TitledAppBarContent) as (RowScope, Composer, Int) -> Unit
    /** Trailing content with no-op actions. */
    private val appBarToggleContent: (RowScope, Composer, Int) -> Unit =
        composableLambdaInstance(-81402910, false, AppBarToggleContent) as (RowScope, Composer, Int) -> Unit

    /**
     * Renders nothing. Only the skip check and trace events run, so this slot emits no UI. The
     * same body repeats in the next five objects, each with its own trace key.
     */
    private object EmptyAppBarContent : (RowScope, Composer, Int) -> Unit {
        override fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            run {

                // 0x11 masks bits 0 and 4, and 16 means bit 4 is set while bit 0 is clear. The
                // body is skipped only in that case, and only when the composer also allows
                // skipping. For example, changed = 16 may skip, while 17 always runs.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                // The key here must stay equal to the one given to composableLambdaInstance for
                // this object, so trace events line up with the slot.
                if (isTraceInProgress()) {
                    traceEventStart(
                        381491180,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-1.<anonymous> (CustomAppBar.kt:36)"
                    )
                }
                // This check is repeated rather than cached. A trace could start or stop between
                // the two checks, which would leave an end without a matching start.
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    private object EmptyAppBarActions : (RowScope, Composer, Int) -> Unit {
        override fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            run {

                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -320607821,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-2.<anonymous> (CustomAppBar.kt:37)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    private object EmptyAppBarNavigation : (RowScope, Composer, Int) -> Unit {
        override fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            run {

                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -558757172,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-3.<anonymous> (CustomAppBar.kt:38)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    private object EmptyAppBarTrailing : (RowScope, Composer, Int) -> Unit {
        override fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            run {

                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        1880961825,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-4.<anonymous> (CustomAppBar.kt:69)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    private object EmptyAppBarLeading : (RowScope, Composer, Int) -> Unit {
        override fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            run {

                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1762166488,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-5.<anonymous> (CustomAppBar.kt:70)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    private object EmptyAppBarFooter : (RowScope, Composer, Int) -> Unit {
        override fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            run {

                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        1708535297,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-6.<anonymous> (CustomAppBar.kt:71)"
                    )
                }
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    private object AppBarNoopClickContent : (RowScope, Composer, Int) -> Unit {
        override operator fun invoke(scope: RowScope, composer: Composer, changed: Int) {
            // The skip path returns before the replace group opens. Any group that is opened below
            // must be closed on every path that gets past this check.
            run {

                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        1761072804,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-7.<anonymous> (CustomAppBar.kt:95)"
                    )
                }
                // Remembered click handler, created once per composition slot
                composer.startReplaceGroup(-1982017418)
                // On the first composition the slot holds Composer.Empty. A new lambda is stored
                // then, and later recompositions reuse that same instance. This keeps onClick
                // stable for ChatViewLeadingContent.
                var onClickValue = composer.rememberedValue()
                if (onClickValue == Composer.Empty) {
                    onClickValue = { noop() }
                    composer.updateRememberedValue(onClickValue)
                }
                // The cast holds because only a () -> Unit is ever written to this slot.
                val onClick = onClickValue as () -> Unit
                composer.endReplaceGroup()
                ChatViewLeadingContent(
                    onClick = onClick,
                    composer = composer,
                    changed = 6,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        private fun noop() {}
    }

    private object TitledAppBarContent : (RowScope, Composer, Int) -> Unit {
        override operator fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            run {
                // Unlike the other slots, this one reads scope, so the change state of scope is
                // folded into dirty before the skip decision is made.
                var dirty = changed

                // Bits 1–2 at zero mean the caller gave no change state for scope, so the composer
                // is asked. A changed scope gives 4 and an unchanged one gives 2.
                if (dirty and 0x6 == 0) dirty =
                    dirty or if (composer.changed(scope)) 4 else 2
                // 0x13 masks bits 0, 1 and 4, and 18 needs bits 1 and 4 set with bit 0 clear. For
                // example, changed = 16 with an unchanged scope gives dirty = 18, which may skip.
                // With a changed scope it gives 20, and 20 and 0x13 = 16, so the body runs.
                if (((dirty and 0x13) == 18) && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -1307648701,
                        dirty,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-8.<anonymous> (CustomAppBar.kt:97)"
                    )
                }
                // weight and align are RowScope extensions, so they must be built inside
                // with(scope). The padding is applied afterwards, which insets the weighted,
                // aligned area by 2 dp vertically.
                val modifier = with(scope) {
                    Modifier.weight(1f).align(Alignment.Companion.i())
                }.padding(vertical = 2.dp)
                // The model is rebuilt with fixed title and subtitle on every run of this body. It
                // never changes between compositions.
                ChatViewCenterContent(
                    appBarModel = ChatAppBarModel(
                        title = "Title",
                        subtitle = "subtitle",
                        avatarUrl = null
                    ),
                    modifier = modifier,
                    composer = composer,
                    changed = 0,
                    defaults = 0,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }
    }

    private object AppBarToggleContent : (RowScope, Composer, Int) -> Unit {
        override operator fun invoke(
            scope: RowScope,
            composer: Composer,
            changed: Int,
        ) {
            run {

                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                    return
                }
                if (isTraceInProgress()) {
                    traceEventStart(
                        -81402910,
                        changed,
                        -1,
                        "com.evrizo.mobile.android.ui.chat.ui.appBar.ComposableSingletons\$CustomAppBarKt.lambda-9.<anonymous> (CustomAppBar.kt:110)"
                    )
                }
                // Each handler gets its own replace group with a distinct key, so the two
                // remembered lambdas sit in separate slots. They cannot be swapped or read from
                // one another.
                composer.startReplaceGroup(1033106168)
                var firstActionValue = composer.rememberedValue()
                if (firstActionValue == Composer.Empty) {
                    firstActionValue = { onFirstAction() }
                    composer.updateRememberedValue(firstActionValue)
                }
                val onFirstActionClick = firstActionValue as () -> Unit
                composer.endReplaceGroup()
                // Must open only after the first group has closed. Reordering these blocks would
                // hand each slot the other's stored lambda on recomposition.
                composer.startReplaceGroup(1033107288)
                var secondActionValue = composer.rememberedValue()
                if (secondActionValue == Composer.Empty) {
                    secondActionValue = { onSecondAction() }
                    composer.updateRememberedValue(secondActionValue)
                }
                val onSecondActionClick = secondActionValue as () -> Unit
                composer.endReplaceGroup()
                // The microphone is passed as enabled and the keypad as disabled. Both click
                // handlers are the remembered no-op lambdas above.
                ChatViewTrailingContent(
                    microphoneEnabled = true,
                    keypadEnabled = false,
                    onMicrophoneClick = onFirstActionClick,
                    onKeypadClick = onSecondActionClick,
                    composer = composer,
                    changed = 3510,
                )
                if (isTraceInProgress()) {
                    traceEventEnd()
                }
            }
        }

        private fun onFirstAction() {}

        private fun onSecondAction() {}
    }
}
