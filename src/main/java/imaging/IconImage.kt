package imaging

import android.graphics.drawable.Drawable
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.core.graphics.drawable.toBitmap

/** A drawable as an image an Icon can draw (tinted like any icon). */
fun iconImage(drawable: Drawable): ImageBitmap = drawable.toBitmap().asImageBitmap()
