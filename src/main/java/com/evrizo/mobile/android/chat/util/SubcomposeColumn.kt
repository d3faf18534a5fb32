package com.evrizo.mobile.android.chat.util

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.IntSize

/**
 * A Column that stacks its children vertically. When there is more than one child, the children are
 * measured again with the width of the widest child as their minimum width.
 */
internal fun SubcomposeColumn(
    modifier: Modifier,
    content: (Composer, Int) -> Unit,
    composer: Composer,
    changed: Int,
    defaults: Int,
) {
  var currentModifier = modifier
  var currentContent = content
  // Bit 1 of defaults means modifier was omitted, and bit 2 means content was omitted. Both are
  // then replaced by defaults below.
  val restartComposer = composer.startRestartGroup(74006130)
  var dirty: Int
  if ((defaults and 1) != 0) {
    dirty = changed or 6
  } else if ((changed and 6) == 0) {
    dirty = (if (restartComposer.R(currentModifier)) 4 else 2) or changed
  } else {
    dirty = changed
  }
  if ((defaults and 2) != 0) {
    dirty = dirty or 0x30
  } else if ((changed and 0x30) == 0) {
    dirty = dirty or if (restartComposer.A(currentContent)) 32 else 16
  }
  // Skips only when neither modifier nor content needs recomposing and the composer allows
  // skipping.
  if ((dirty and 0x13) == 18 && restartComposer.skipping) {
    restartComposer.skipToGroupEnd()
  } else {
    if ((defaults and 1) != 0) {
      currentModifier = Modifier
    }
    if ((defaults and 2) != 0) {
      currentContent = ResizableColumnComposables.lambda1Composable
    }
    if (isTraceInProgress()) {
      traceEventStart(74006130, dirty, -1, "com.evrizo.mobile.android.chat.util.SubcomposeColumn (ResizableColumn.kt:17)")
    }
    restartComposer.S(204912753)
    // The measure policy is created again only when the content changed.
    val contentChanged = (dirty and 0x70) == 32
    var measurePolicy = restartComposer.rememberedValue()
    // Composer.Empty means nothing has been remembered yet, as on the first composition.
    if (contentChanged || measurePolicy == Composer.Empty) {
      // Copied to a val so the policy keeps this content, not later values of the var.
      val measuredContent = currentContent
      measurePolicy = { subcomposeLayout: SubcomposeMeasureScope, constraints: Constraints ->
        measureColumn(measuredContent, subcomposeLayout, constraints)
      }
      restartComposer.updateRememberedValue(measurePolicy)
    }
    restartComposer.L()
    // Only the modifier's bits of dirty are forwarded.
    SubcomposeLayout(
      currentModifier,
      measurePolicy as SubcomposeMeasureScope.(Constraints) -> MeasureResult,
      restartComposer,
      dirty and 0xe,
      0
    )
    if (isTraceInProgress()) {
      traceEventEnd()
    }
  }
  // Captured so a restart replays the same modifier and content, with the original changed and
  // defaults.
  val scopeModifier = currentModifier
  val scopeContent = currentContent
  restartComposer.endRestartGroup()?.updateScope { nextComposer, flags ->
    updateSubcomposeColumn(scopeModifier, scopeContent, changed, defaults, nextComposer, flags)
  }
}

private fun measureColumn(
    content: (Composer, Int) -> Unit,
    subcomposeLayout: SubcomposeMeasureScope,
    constraints: Constraints
): MeasureResult {
  // A slot id can be subcomposed only once per measure pass, so the second pass below uses id 1.
  val placeables = subcomposeLayout.subcompose(0, content).map { measurable ->
    measurable.measure(constraints)
  }
  // Width of the widest child and sum of the heights of all children.
  val columnSize = placeables.fold(IntSize.Zero) { initial: IntSize, placeable: Placeable ->
    IntSize(
      /* width */  Math.max(initial.width, placeable.P0()),
      /* height */ initial.height + placeable.H0()
    )
  }

  // With more than one child, all children are measured again with the column width as minimum width.
  val placeablePlacing = if (placeables.isNullOrEmpty().not() && placeables.size > 1) {
    // Only the widths are set here, so the height is unbounded in this pass.
    subcomposeLayout.subcompose(1, content).map { measurable ->
             measurable.measure(
                     Constraints(
                       minWidth = columnSize.width,
                       maxWidth = constraints.maxWidth,
                 )
             )
           }
  } else placeables

  // Example: children 120x40 and 80x30 give a 120x70 column. The second child is then remeasured
  // with a minimum width of 120.
  return subcomposeLayout.layout(
    columnSize.width,
    columnSize.height
  ) {
    placeChildren(placeablePlacing, this)
  }
}

private fun updateSubcomposeColumn(
  modifier: Modifier,
  content: (Composer, Int) -> Unit,
  changed: Int,
  defaults: Int,
  composer: Composer,
  flags: Int
) {
  SubcomposeColumn(modifier, content, composer, updateChangedFlags(changed or 1), defaults)
}

private fun placeChildren(
    placeablePlacing: List<Placeable>,
    layoutScope: Placeable.PlacementScope) {
  // Each child is placed at x 0, directly below the previous one, using the remeasured heights.
  var top = 0
  placeablePlacing.forEach { placeable ->
    with(layoutScope) { placeable.l(x = 0, y = top) }
    top += placeable.H0()
  }
}
