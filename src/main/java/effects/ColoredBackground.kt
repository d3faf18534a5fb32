package effects

import androidx.compose.foundation.background
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A background of [color] with corners rounded by [cornerRadius] dp. */
fun Modifier.coloredBackground(color: Color, cornerRadius: Float): Modifier =
    background(color, RoundedCornerShape(cornerRadius.dp))
