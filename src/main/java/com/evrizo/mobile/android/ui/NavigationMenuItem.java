/*
 * A Checkable menu row whose checked look is set in two ways. setChecked(true) fades the
 * background color between two resource colors over 200 ms. setChecked(false) restores the
 * selector drawable, which replaces the plain color the fade left behind. toggle flips the flag
 * and instead tints the existing background with a color filter.
 */
package com.evrizo.mobile.android.ui;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.evrizo.mobile.android.cloudberry.R;

public class NavigationMenuItem extends LinearLayout implements Checkable {

    boolean checked;

    public NavigationMenuItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // the callback is never stored, so this always yields null
    static MenuItemCallback getCallback(NavigationMenuItem item) {
        item.getClass();
        return null;
    }

    @Override
    public void toggle() {
        this.checked = !this.checked;

        // 0x66 black drawn over the drawable darkens it, and the fully transparent filter removes
        // the tint; both need a background drawable to be set.
        if(this.checked) {
            int colorFilter= Color.parseColor("#66000000");
            super.getBackground().setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
        }
        else {
            int colorFilter= Color.parseColor("#00000000");
            super.getBackground().setColorFilter(colorFilter, PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public boolean isChecked() {
        return this.checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        if(this.checked) {
            animateBackground(this);
        }else
            super.setBackgroundResource(R.drawable.slide_menu_item_selector);
    }

    private void animateBackground(View view) {
        int colorFrom = ContextCompat.getColor(getContext(), R.color.slide_menu_left_selected_upper_value);
        int colorTo = ContextCompat.getColor(getContext(), R.color.slide_menu_left_selected);
        // ArgbEvaluator blends the alpha, red, green and blue channels separately between the two
        // colors.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                view.setBackgroundColor((int) animator.getAnimatedValue());
            }

        });
        colorAnimation.addListener( new Animator.AnimatorListener() {

            @Override
            public void onAnimationCancel(Animator animation) {}

            @Override
            public void onAnimationEnd(Animator animation) {
                getCallback(NavigationMenuItem.this);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}

            @Override
            public void onAnimationStart(Animator animation) {}

        });

        colorAnimation.setDuration(200);
        colorAnimation.start();
    }

    public void setCallback(MenuItemCallback c) {
    }


    public interface MenuItemCallback {
    }


}
