package app.geometry

import android.graphics.RectF

import kotlin.math.max
import kotlin.math.min

abstract class Vertices2D
/**
 * A vertex buffer with 2D vertices.
 */
    : VertexBuffer() {
    private val componentCount = 2

    final override fun componentCount(): Int {
        return componentCount
    }

    /**
     * Gets the bounds of all vertices in this buffer. The buffer's position is reset to 0.
     *
     * @param out The rect to set to the vertices bound.
     */
    fun computeBounds(out: RectF) {
        // An empty buffer leaves these extremes in place, so out gets left greater than right.
        var xLeft = Float.MAX_VALUE
        var xRight = -Float.MAX_VALUE
        var yBottom = Float.MAX_VALUE
        var topY = -Float.MAX_VALUE

        // Compute the boundaries of the vertices.
        var coordinate = 0
        // Reads from the current position onward. Even indices are x and odd indices are y, so the
        // buffer must hold whole x,y pairs.
        while (buffer.hasRemaining()) {
            val c = buffer.get()
            if (coordinate % 2 == 0) {
                xLeft = min(xLeft, c)
                xRight = max(xRight, c)
            } else {
                topY = max(topY, c)
                yBottom = min(yBottom, c)
            }
            coordinate += 1
        }
        // Rewinding lets the next reader or draw start from the first vertex.
        buffer.rewind()
        // RectF top takes the largest y, and bottom takes the smallest.
        out.set(xLeft, topY, xRight, yBottom)
    }
}
