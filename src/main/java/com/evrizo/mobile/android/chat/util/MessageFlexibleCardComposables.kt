/*
 * Holds three composable lambdas as single shared instances, each built once by
 * composableLambdaInstance from a stateless object under a fixed key. Every lambda body either
 * skips its group or, when it runs, only opens and closes a trace section and emits no UI of its
 * own. The first two take a Modifier and the third takes a String, each along with the composer
 * and the change flags.
 */
package com.evrizo.mobile.android.chat.util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

/**
 * A collection of composable singletons.
 */
object MessageFlexibleCardComposables {

  /**
   * The key given to composableLambdaInstance matches the key passed to traceEventStart in the
   * body, and false marks the lambda as untracked.
   */
  val lambda1Composable: (Modifier, Composer, Int) -> Unit =
    composableLambdaInstance(978524888, false, MessageFlexibleCardLambda1) as (Modifier, Composer, Int) -> Unit

  val lambda2Composable: (Modifier, Composer, Int) -> Unit =
    composableLambdaInstance(-836045317, false, MessageFlexibleCardLambda2) as (Modifier, Composer, Int) -> Unit

  private val lambda3Composable: (String, Composer, Int) -> Unit =
    composableLambdaInstance(2059971766, false, MessageFlexibleCardLambda3) as (String, Composer, Int) -> Unit

  private object MessageFlexibleCardLambda1 : (Modifier, Composer, Int) -> Unit {
    override fun invoke(it: Modifier, composer: Composer, changed: Int) {
      // Skips only when the flags in changed match and the composer allows skipping. Otherwise the
      // body runs.
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(978524888, changed, -1, "com.evrizo.mobile.android.chat.util.ComposableSingletons" +
                  "\$MessageFlexibleCardLayoutKt.lambda-1.<anonymous> (MessageFlexibleCardLayout.kt:95)")
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
    }
  }

  private object MessageFlexibleCardLambda2 : (Modifier, Composer, Int) -> Unit {
    override fun invoke(it: Modifier, composer: Composer, changed: Int) {
      // Example: changed 16 masks to 16, so a skipping composer skips the group. Changed 17 masks
      // to 17, so the body runs.
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          // This trace start is paired with the traceEventEnd below, and both are checked against
          // isTraceInProgress. The value -1 is passed as the second set of change flags.
          traceEventStart(-836045317, changed, -1, "com.evrizo.mobile.android.chat.util" +
                  ".ComposableSingletons\$MessageFlexibleCardLayoutKt.lambda-2.<anonymous> " +
                  "(MessageFlexibleCardLayout.kt:160)")
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
    }
  }

  private object MessageFlexibleCardLambda3 : (String, Composer, Int) -> Unit {
    override fun invoke(it: String, composer: Composer, changed: Int) {
      if ((changed and 0x11) == 16 && composer.skipping) {
        composer.skipToGroupEnd()
      } else {
        if (isTraceInProgress()) {
          traceEventStart(2059971766, changed, -1, "com.evrizo.mobile.android.chat.util." +
                  "ComposableSingletons\$MessageFlexibleCardLayoutKt.lambda-3.<anonymous> " +
                  "(MessageFlexibleCardLayout.kt:288)")
        }
        if (isTraceInProgress()) {
          traceEventEnd()
        }
      }
    }
  }
}
