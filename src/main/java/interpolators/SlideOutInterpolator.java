package interpolators;

import android.view.animation.AccelerateInterpolator;

/**
 * Slides a view out slowly at first, then fast.
 */
public class SlideOutInterpolator extends AccelerateInterpolator {
}
