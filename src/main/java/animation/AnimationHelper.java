package animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import animator.AnimatorBuilder;

/**
 * Small view animations that draw the eye to a changed value.
 */
public final class AnimationHelper {

    private AnimationHelper() {
    }

    /**
     * Shrinks the view to low, grows it to high and returns it to its size, in 300 ms unless the
     * builder sets otherwise.
     */
    public static AnimatorBuilder scalePulse(View view, float low, float high) {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, low, high, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, low, high, 1f));
        animator.setDuration(300);
        return new AnimatorBuilder(animator);
    }
}
