package com.evrizo.mobile.android.ui;

import android.graphics.Bitmap;

/** Round avatar images: a bitmap scaled to a square of the given size and cut to a circle. */
public class RoundedImageView {

    public static Bitmap getRoundedBitmap(Bitmap bitmap, int size) {
        return UiUtils.toCircleBitmap(Bitmap.createScaledBitmap(bitmap, size, size, true));
    }
}
