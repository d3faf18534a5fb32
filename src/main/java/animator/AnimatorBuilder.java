package animator;

import android.animation.Animator;

/**
 * An animator that is set up before it is started.
 */
public class AnimatorBuilder {

    private final Animator animator;

    public AnimatorBuilder(Animator animator) {
        this.animator = animator;
    }

    public AnimatorBuilder setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public void start() {
        animator.start();
    }
}
