/*
 * Paints soft shadows from three alpha levels of one base color: straight edges as vertical linear
 * gradients, and corners as radial gradients drawn as arcs. Each draw call works under the matrix
 * it is given, inside a save and restore on the canvas. The gradient color and position arrays are
 * static, so every instance shares them and each call overwrites them before use. Both draw
 * methods change the RectF they are passed.
 */
package shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowDrawer {
    private final Path arcPath;
    private final Paint arcPaint;
    private final Paint linearPaint;
    private final Paint paint;
    private final Paint radialPaint;
    private int shadowColor;
    private int midColor;
    private int lightColor;

    /**
     * The middle stop of every edge gradient sits halfway across the rectangle.
     */
    private static final float[] positions3 = new float[] { 0.0f, .5f, 1f };
    private static final int[] colors3 = new int[3];

    /**
     * Entries 1 and 2 are rewritten by each drawCorner call, which makes them depend on the offset
     * and the corner size.
     */
    private static final float[] positions4 = new float[] { 0.0f, 0f, .5f, 1f };
    private static final int[] colors4 = new int[4];

    public ShadowDrawer() {
        this(Color.BLACK);
    }

    public void setBaseColor(int color) {
        // The base color is reduced to alpha 0x44 (68 of 255) for the dark shade, 0x14 (20) for
        // the middle shade and 0 for the transparent end; the base color's own alpha is discarded.
        shadowColor = ColorUtils.setAlphaComponent(color, 0x44);
        midColor = ColorUtils.setAlphaComponent(color, 0x14);
        lightColor = ColorUtils.setAlphaComponent(color, 0x00);
        // getPaint exposes this paint, set to the darkest shade.
        paint.setColor(shadowColor);
    }

    public ShadowDrawer(int color) {
        arcPath = new Path();
        arcPaint = new Paint();
        paint = new Paint();

        // setBaseColor writes to paint, so paint must be created before this call.
        setBaseColor(color);
        arcPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);

        // The copy takes radialPaint's dither flag and fill style.
        linearPaint = new Paint(radialPaint);

    }

    /**
     * The RectF is changed in place: the bottom grows by offset and then the whole rectangle moves
     * up by offset, so only the top rises. For example, top 10, bottom 20 and offset 4 give top 6
     * and bottom 20. The gradient runs from transparent at the top to the darkest shade at the
     * bottom.
     */
    public void drawEdge(Canvas canvas, Matrix matrix, RectF bounds, int offset) {
        bounds.bottom += offset;
        bounds.offset(0, -offset);
        colors3[0] = lightColor;
        colors3[1] = midColor;
        colors3[2] = shadowColor;
        linearPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, colors3, positions3, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, linearPaint);
        canvas.restore();
    }

    public void drawCorner(Canvas canvas, Matrix currentMatrix, RectF bounds, int offset, float startAngle, float degrees) {

        // A negative sweep selects the outside style, where the darkest shade is at the rim;
        // otherwise the darkest shade is near the inner arc and fades outward.
        boolean outside = degrees < 0f;
        Path arcClipPath = arcPath;
        if (outside) {
            colors4[0] = Color.TRANSPARENT;
            colors4[1] = lightColor;
            colors4[2] = midColor;
            colors4[3] = shadowColor;
        } else {
            // The wedge from the center along the arc is rebuilt on each inside call, for use as
            // the clip below.
            arcPath.rewind();
            arcPath.moveTo(bounds.centerX(), bounds.centerY());
            arcPath.arcTo(bounds, startAngle, degrees);
            arcPath.close();
            float cornerOffset = -offset;
            // Insetting by a negative amount grows the rectangle outward by offset on every side.
            bounds.inset(cornerOffset, cornerOffset);

            colors4[0] = Color.TRANSPARENT;
            colors4[1] = shadowColor;
            colors4[2] = midColor;
            colors4[3] = lightColor;
        }

        // Stops before the division below when the width is zero or negative, with nothing drawn.
        if (bounds.width() / 2 <= 0) {
            return;
        }

        // The inner stops depend on offset and radius. For example, width 40 (radius 20) and
        // offset 4 give an offset factor of −0.2, a shadow stop of 0.8 and a middle stop of 0.9,
        // so the stops are {0, 0.8, 0.9, 1}.
        float offsetFactor = -offset / (bounds.width() / 2);
        float shadowFactor = 1.0f + offsetFactor;
        float midFactor = (1.0f - shadowFactor) / 2.0f + shadowFactor;
        positions4[1] = shadowFactor;
        positions4[2] = midFactor;
        RadialGradient rg = new RadialGradient(bounds.centerX(), bounds.centerY(), bounds.width() / 2f, colors4, positions4, Shader.TileMode.CLAMP);
        radialPaint.setShader(rg);
        canvas.save();
        canvas.concat(currentMatrix);
        // The y axis is scaled by height divided by width; for a square this is 1 and changes
        // nothing.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!outside) {
            // Clipping out the wedge keeps the shadow from being painted over the corner's own
            // area.
            canvas.clipPath(arcClipPath, Region.Op.DIFFERENCE);
            canvas.drawPath(arcClipPath, arcPaint);
        }
        canvas.drawArc(bounds, startAngle, degrees, true, radialPaint);
        canvas.restore();
    }

    public Paint getPaint() {
        return paint;
    }
}
