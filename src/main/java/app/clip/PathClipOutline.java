/*
 * Clips a view to a path through its outline provider, or falls back to a plain redraw when
 * forceFallback is set.
 */
package app.clip;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

class PathClipOutline extends ClipOutline {
  PathClipOutline(View view) {
    installPathProvider(view);
  }

  private void installPathProvider(View view) {
    view.setOutlineProvider(
        new ViewOutlineProvider() {
          @Override
          public void getOutline(View view, Outline outline) {
            // An empty path leaves the outline unset instead of being passed to setPath.
            if (!path.isEmpty()) {
              outline.setPath(path);
            }
          }
        });
  }

  @Override
  void applyClip(View view) {
    // Outline clipping is on only when not falling back; fallback requests a redraw instead of an
    // outline refresh.
    view.setClipToOutline(!usesFallbackClip());
    if (usesFallbackClip()) {
      view.invalidate();
    } else {
      view.invalidateOutline();
    }
  }

  @Override
  boolean usesFallbackClip() {
    return forceFallback;
  }
}
