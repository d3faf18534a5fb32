/*
 * Clips a view to a rounded rectangle through its outline provider when the shape can be drawn
 * with one radius, and otherwise reports fallback. applyClip recomputes the radius, then accepts a
 * circle or four equal round corners, or lets tryUniformRadius widen the bounds past one flat
 * side. The outcome sets isComputed, which picks outline clipping or a plain redraw. The provider
 * reads bounds and radius whenever the outline is rebuilt, so applyClip must run first.
 */
package app.clip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class RoundedClipOutline extends ClipOutline {
  /**
   * Set by applyClip; while it is false, usesFallbackClip returns true.
   */
  private boolean isComputed = false;
  /**
   * Radius read by the outline provider; computeRadius sets it and tryUniformRadius may replace
   * it.
   */
  private float radius = 0;

  RoundedClipOutline(View view) {
    installOutlineProvider(view);
  }

  private float computeRadius() {
    if (shapeModel == null || bounds == null) {
      return 0;
    }
    return shapeModel.edgeSize.measure(bounds);
  }

  private void installOutlineProvider(View view) {
    view.setOutlineProvider(
        new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            // Without a shape model, or with empty bounds, the outline is left untouched.
            if (shapeModel == null || bounds.isEmpty()) {
              return;
            }
            outline.setRoundRect(
                (int) bounds.left,
                (int) bounds.top,
                (int) bounds.right,
                (int) bounds.bottom,
                radius);
          }
        });
  }

  /**
   * Accepts a circle or four equal round corners and keeps the radius from computeRadius as it is.
   */
  private boolean canUseRoundRect() {
    return !bounds.isEmpty()
        && shapeModel != null
        && (shapeModel.isCircle(bounds) || hasUniformCorners());
  }

  /**
   * Equal only when all four measured corner sizes match exactly.
   */
  private boolean hasUniformCorners() {
    if (!hasCircularCorners(shapeModel)) {
      return false;
    }
    float size = shapeModel.getTopStartSize().measure(bounds);
    return size == shapeModel.getTopEndSize().measure(bounds)
        && size == shapeModel.getBottomStartSize().measure(bounds)
        && size == shapeModel.getBottomEndSize().measure(bounds);
  }

  // Extends the bounds past one flat side so that a single corner radius covers the rounded ones.
  private boolean tryUniformRadius() {
    // Refuses when a uniform radius is not allowed or the shape is already a circle.
    if (bounds.isEmpty() || shapeModel == null || !allowUniform || shapeModel.isCircle(bounds)) {
      return false;
    }
    if (!hasCircularCorners(shapeModel)) {
      return false;
    }
    float start = shapeModel.getTopStartSize().measure(bounds);
    float end = shapeModel.getTopEndSize().measure(bounds);
    float bottomStart = shapeModel.getBottomStartSize().measure(bounds);
    float bottomEnd = shapeModel.getBottomEndSize().measure(bounds);

    // Example: start=0, bottomStart=0, end=bottomEnd=12 with bounds left 0. Left moves to -12 and
    // radius becomes 12, so the rounded left corners fall outside the view and only the right
    // corners show as rounded. This changes bounds in place.
    if (start == 0 && bottomStart == 0 && end == bottomEnd) {
      bounds.set(bounds.left - end, bounds.top, bounds.right, bounds.bottom);
      radius = end;
    } else if (start == 0 && end == 0 && bottomStart == bottomEnd) {
      bounds.set(bounds.left, bounds.top - bottomStart, bounds.right, bounds.bottom);
      radius = bottomStart;
    } else if (end == 0 && bottomEnd == 0 && start == bottomStart) {
      bounds.set(bounds.left, bounds.top, bounds.right + start, bounds.bottom);
      radius = start;
    } else if (bottomStart == 0 && bottomEnd == 0 && start == end) {
      bounds.set(bounds.left, bounds.top, bounds.right, bounds.bottom + start);
      radius = start;
    } else {
      return false;
    }
    return true;
  }

  private static boolean hasCircularCorners(ShapeModel shapeModel) {
    return shapeModel.getTopStartTreatment() instanceof RoundCorner
        && shapeModel.getTopEndTreatment() instanceof RoundCorner
        && shapeModel.getBottomStartTreatment() instanceof RoundCorner
        && shapeModel.getBottomEndTreatment() instanceof RoundCorner;
  }

  @Override
  void applyClip(View view) {
    // The radius comes first because tryUniformRadius may overwrite it; the || short-circuits, so
    // a shape already accepted by canUseRoundRect keeps its bounds unchanged.
    radius = computeRadius();
    isComputed = canUseRoundRect() || tryUniformRadius();

    view.setClipToOutline(!usesFallbackClip());
    if (usesFallbackClip()) {
      view.invalidate();
    } else {
      view.invalidateOutline();
    }
  }

  @Override
  boolean usesFallbackClip() {
    return !isComputed || forceFallback;
  }
}
