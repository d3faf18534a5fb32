// Stand-in for the outside DiscreteSeekBar widget library (not the real library): a platform SeekBar that
// reports progress to an OnProgressChangeListener and describes its value through a NumericTransformer.
package org.adw.library.widgets.discreteseekbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class DiscreteSeekBar extends SeekBar {

    /** Told of every progress change, from a drag (fromUser true) or a set call (false), and of drags. */
    public interface OnProgressChangeListener {
        void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser);

        void onStartTrackingTouch(DiscreteSeekBar seekBar);

        void onStopTrackingTouch(DiscreteSeekBar seekBar);
    }

    /** Turns a progress value into the value shown for it. */
    public abstract static class NumericTransformer {
        public abstract int transform(int value);

        public boolean useStringTransform() {
            return false;
        }

        public String transformToString(int value) {
            return String.valueOf(value);
        }
    }

    private OnProgressChangeListener progressListener;
    private NumericTransformer transformer;

    public DiscreteSeekBar(Context context) {
        this(context, null);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public DiscreteSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                describeValue();
                if (progressListener != null)
                    progressListener.onProgressChanged(DiscreteSeekBar.this, progress, fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (progressListener != null)
                    progressListener.onStartTrackingTouch(DiscreteSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (progressListener != null)
                    progressListener.onStopTrackingTouch(DiscreteSeekBar.this);
            }
        });
    }

    public void setOnProgressChangeListener(OnProgressChangeListener listener) {
        progressListener = listener;
    }

    /** The transformed value becomes the bar's state description (this stand-in draws no value bubble). */
    public void setNumericTransformer(NumericTransformer transformer) {
        this.transformer = transformer;
        describeValue();
    }

    private void describeValue() {
        if (transformer == null)
            return;
        int value = getProgress();
        setStateDescription(transformer.useStringTransform()
                ? transformer.transformToString(value)
                : String.valueOf(transformer.transform(value)));
    }

    public void setTrackColor(int color) {
        setProgressBackgroundTintList(ColorStateList.valueOf(color));
    }

    public void setScrubberColor(int color) {
        setProgressTintList(ColorStateList.valueOf(color));
    }

    /** The thumb takes the first colour; the second is for a value bubble, which this stand-in doesn't draw. */
    public void setThumbColor(int thumbColor, int indicatorColor) {
        setThumbTintList(ColorStateList.valueOf(thumbColor));
    }

    public void setRippleColor(int color) {
        Drawable background = getBackground();
        if (background instanceof RippleDrawable)
            ((RippleDrawable) background).setColor(ColorStateList.valueOf(color));
    }
}
