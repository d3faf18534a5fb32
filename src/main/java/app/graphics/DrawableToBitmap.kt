package app.graphics

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

/**
 * Width and height default to the intrinsic size, which is -1 for drawables without one;
 * Bitmap.createBitmap rejects non-positive sizes.
 */
fun Drawable.toBitmap(
  width: Int = intrinsicWidth,
  height: Int = intrinsicHeight,
  config: Bitmap.Config? = null
): Bitmap {

  if (this is BitmapDrawable) {
    if (bitmap == null) {
      throw IllegalArgumentException("bitmap is null")
    }

    if (config == null ||
        bitmap.config == config) {
      // Fast-path if the Bitmap has the correct size and config

      return if (width == bitmap.width && height == bitmap.height) {
        // This is the drawable's own Bitmap, not a copy, so changing or recycling it also affects
        // the drawable.
        bitmap
      } else {
        // The final true turns on bilinear filtering when scaling.
        Bitmap.createScaledBitmap(bitmap, width, height, true)
      }
    }
    // Otherwise the drawable is drawn into a new Bitmap with the requested config
  }

  // setBounds changes the drawable itself, so the old bounds are saved here and restored after
  // drawing.
  val oldLeft = bounds.left
  val oldTop = bounds.top
  val oldRight = bounds.right
  val oldBottom = bounds.bottom

  val bitmap = Bitmap.createBitmap(width, height, config ?: Bitmap.Config.ARGB_8888)

  setBounds(0, 0, width, height)
  draw(Canvas(bitmap))

  // Reset original bounds
  setBounds(oldLeft, oldTop, oldRight, oldBottom)
  return bitmap
}
