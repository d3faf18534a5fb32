/*
 * A text view that animates its height when shown or hidden. setText estimates the wrapped text
 * height and prepares an animator from 0 to that height, which animateExpand plays after making
 * the view visible. animateCollapse animates from the current height to 0 and only then hides the
 * view. setVisibility is routed through these animations, so a setText call must have prepared the
 * expand animator before the view is shown.
 */
package com.evrizo.mobile.android.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class ExpandingTextView extends AppCompatTextView {

    ValueAnimator   animator;
    private int   defaultWidth = 0;

    // changes visibility directly, bypassing the animated setVisibility()
    private void setVisibilitySuper(int visibility) {
        super.setVisibility(visibility);
    }

    // intercept setVisibility() calls
    @Override
    public void setVisibility(int visibility) {
        // Only VISIBLE-to-GONE and GONE-to-VISIBLE do anything. Other requests, such as INVISIBLE
        // or the current state again, change nothing.
        if(visibility == GONE && this.getVisibility() == VISIBLE) {
            animateCollapse();
        }else if(visibility == VISIBLE && this.getVisibility() == GONE) {
            animateExpand();
        }
    }

    public void animateCollapse() {
        final ValueAnimator animator = UiUtils.animateLayoutHeight(this, getHeight(), 0);
        animator.addListener( new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding waits until the height reaches 0 so the shrink stays visible.
                ExpandingTextView.this.setVisibilitySuper(GONE);
            }

            @Override
            public void onAnimationStart(Animator animation) {}
            @Override
            public void onAnimationRepeat(Animator animation) {}

        });
        animator.start();
    }

    public void animateExpand() {
        setVisibilitySuper(VISIBLE);
        animator.start();
    }

    public ExpandingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ExpandingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }

    private void updateHeight(String text) {
        Rect bounds = new Rect();
        Paint textPaint = new Paint();
        textPaint.setTextSize(this.getTextSize());
        // Measured with a fresh Paint that carries only the text size, not the view's typeface.
        textPaint.getTextBounds(text, 0, text.length(), bounds);
        int availableWidth = this.getWidth();
        if(availableWidth == 0)
            availableWidth = getDefaultWidth();
        int textHeight = 1;

        if(availableWidth > 0) {
            // Integer division counts full widths, plus one for the remainder. For example, 900 px
            // of text in 400 px gives 900 / 400 = 2, so 3 lines, each lineHeight + 6 px tall.
            textHeight = ((int) Math.ceil(bounds.width())) / availableWidth;
            textHeight++;
        }
        animator = UiUtils.animateLayoutHeight(this, 0, (getLineHeight()+6) * textHeight);
    }

    public void setDefaultWidth(int width) {
        defaultWidth = width;
    }

    private int getDefaultWidth() {
        if(defaultWidth == 0) {
            // Before layout the width is 0, so 90% of the screen width is used: 1080 px gives 972.
            defaultWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            defaultWidth = defaultWidth * 90 /100;
        }
        return defaultWidth;
    }





    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        updateHeight(text == null ? "" : text.toString());
    }

}
