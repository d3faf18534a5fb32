/*
 * A frame that holds one alert view and moves it vertically by changing its translationY: -300 px
 * puts it 300 px above its resting place and 0 brings it back. showView swaps in a new child,
 * first sliding the current one up if the frame is showing. slideOut, slideIn and slideOutAndReset
 * move the frame directly. Touch events are only observed: downward drags slide the frame in and
 * upward drags slide it out, unless hideable is false. scrollDirection and lastScrollDirection
 * record drag direction so that a slide starts only when the direction changes.
 */
package com.evrizo.mobile.android.ui;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

public class AlertContainer extends FrameLayout {

    /**
     * Movement between the two latest touch samples, not across the whole gesture.
     */
    float touchDeltaY;
    float touchStartY;
    float lastTouchY;
    int DIRECTION_UP = 0;
    int DIRECTION_DOWN = 1;

    /**
     * -1 means no direction yet; 0 and 1 match DIRECTION_UP and DIRECTION_DOWN.
     */
    int scrollDirection = -1;
    int lastScrollDirection = -1;
    boolean hideable = true;

    public AlertContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlertContainer(Context context) {
        super(context);
    }

    public AlertContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showView(final View view) {
        // At or below its resting place the frame counts as shown, so it first slides up 300 px,
        // swaps the child when that ends, and slides back to 0.
        if (getTranslationY() >= 0) {
            final ViewPropertyAnimator propertyAnimator = this.animate();
            propertyAnimator.translationY(-300)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Runs when the slide-up ends: the old child is replaced by the new
                            // one, and the same animator is restarted toward 0.
                            removeAllViews();
                            addView(view, 0);
                            propertyAnimator.translationY(0);
                            propertyAnimator.start();
                            scrollDirection = -1;
                            // View.animate returns the same animator each time, so the listener is
                            // cleared to keep it from running again on later slides.
                            animate()
                                    .setListener(null);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
            propertyAnimator.start();
        } else {
            // When the frame is already slid up, the child is swapped as the slide down begins, so
            // the new view appears while moving in.
            animate()
                    .translationY(0)
                    .setListener(new Animator.AnimatorListener() {

                        @Override
                        public void onAnimationStart(Animator animation) {
                            removeAllViews();
                            addView(view);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            animate()
                                    .setListener(null);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }
                    });
        }
    }

    public void slideOut() {
        // Moves the frame 300 px up without touching the child or scrollDirection.
        animate()
                .translationY(-300);
    }

    public boolean isHideable() {
        return hideable;
    }

    public void slideOutAndReset() {
        animate()
                .translationY(-300)
                .setListener(new Animator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // After hiding, all children are dropped; a later showView then sees a
                        // negative translationY and adds the new view as it slides in.
                        removeAllViews();

                        scrollDirection = -1;
                        animate()
                                .setListener(null);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        // Children get the event first and its result is returned unchanged; the logic below only
        // watches the gesture.
        boolean handled = super.dispatchTouchEvent(evt);
        final TypedValue value = new TypedValue();
        final int actionBarHeight;
        // Action bar height comes from the theme in pixels, or 0 when the theme has none, and is
        // resolved again on every event.
        if (!getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            actionBarHeight = 0;
        } else {
            final DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            actionBarHeight = TypedValue.complexToDimensionPixelSize(value.data, metrics);
        }

        // Gestures are ignored while the frame's y position is 0 and the touch lands within its
        // height plus the action bar height.
        if (isHideable()
                && !(this.getY() == 0 && evt.getY() <= this.getHeight() + actionBarHeight)) {
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchStartY = evt.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    lastTouchY = evt.getY();
                    // touchStartY moves to each new sample, so the delta is per move: going from
                    // 100 to 112 gives 12, a downward drag, and 0 or less counts as upward.
                    touchDeltaY = lastTouchY - touchStartY;
                    if (touchDeltaY > 0) {
                        scrollDirection = DIRECTION_DOWN;
                    } else {
                        scrollDirection = DIRECTION_UP;
                    }
                    touchStartY = lastTouchY;
                    break;
            }

            // Example: a run of downward moves calls slideIn once, and the first upward move after
            // it calls slideOut once.
            if (lastScrollDirection != scrollDirection) {
                if (scrollDirection == DIRECTION_DOWN) {
                    slideIn();
                } else if (scrollDirection == DIRECTION_UP) {
                    slideOut();
                }
                lastScrollDirection = scrollDirection;
            }
        }
        return handled;
    }

    public void slideIn() {
        animate()
                .translationY(0);
        // Unlike slideOut, this also records DIRECTION_DOWN in scrollDirection.
        scrollDirection = DIRECTION_DOWN;
    }

    /**
     * When false, drags no longer slide the frame; direct calls to the slide methods still work.
     */
    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }
}
