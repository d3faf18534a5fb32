package com.evrizo.mobile.android.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

import androidx.core.content.ContextCompat;

/**
 * An inline image span for a drawable resource: the drawable is loaded once, at its intrinsic
 * size, and kept for every later draw.
 */
public class CachedDrawableSpan extends DynamicDrawableSpan {

    private final Context context;
    private final int resourceId;
    private Drawable drawable;

    public CachedDrawableSpan(Context context, int resourceId) {
        this.context = context;
        this.resourceId = resourceId;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, resourceId);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }
}
