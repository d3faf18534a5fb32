package app.geometry

import android.opengl.GLES20

import java.nio.FloatBuffer

import s9.GlDebug

import v9.GlConstants

import x9.BufferAllocator

open class FullQuad
/**
 * An filled quad that maps the entire screen.
 */
    : Vertices2D() {
    override val buffer: FloatBuffer

    /**
     * Draw the current buffer.
     */
    override fun draw() {
        GlDebug.debug("glDrawArrays start")
        GLES20.glDrawArrays(GlConstants.quadStrips(), 0, vertexCount)
        GlDebug.debug("glDrawArrays end")
    }

    // Four corners in the order bottom-left, bottom-right, top-left, top-right, all at the ±1
    // extremes.
    private companion object {
        /** A quad that maps the entire screen.  */
        private val quadCoords = floatArrayOf(
            -1.0f, -1.0f,
            1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f
        )
    }

    init {
        val c = quadCoords
        val coord_buffer = BufferAllocator.floatBuffer(c.size)
        coord_buffer.put(c)
        // Resets position to 0 and limit to capacity after the put, so vertexCount is 8 / 2 = 4.
        coord_buffer.clear()
        buffer = coord_buffer
    }
}
