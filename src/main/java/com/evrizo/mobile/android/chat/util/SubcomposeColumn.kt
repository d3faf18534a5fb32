package com.evrizo.mobile.android.chat.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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
@Composable
internal fun SubcomposeColumn(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit = {},
) {
  // The measure policy is created again only when the content changed.
  val measurePolicy: SubcomposeMeasureScope.(Constraints) -> MeasureResult = remember(content) {
    { constraints -> measureColumn(content, this, constraints) }
  }
  SubcomposeLayout(modifier, measurePolicy)
}

private fun measureColumn(
    content: @Composable () -> Unit,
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
      /* width */  Math.max(initial.width, placeable.width),
      /* height */ initial.height + placeable.height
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

private fun placeChildren(
    placeablePlacing: List<Placeable>,
    layoutScope: Placeable.PlacementScope) {
  // Each child is placed at x 0, directly below the previous one, using the remeasured heights.
  var top = 0
  placeablePlacing.forEach { placeable ->
    with(layoutScope) { placeable.place(x = 0, y = top) }
    top += placeable.height
  }
}
