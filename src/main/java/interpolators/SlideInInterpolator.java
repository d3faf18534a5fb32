package interpolators;

import android.view.animation.DecelerateInterpolator;

/**
 * Slides a view in fast and lets it settle.
 */
public class SlideInInterpolator extends DecelerateInterpolator {
}
