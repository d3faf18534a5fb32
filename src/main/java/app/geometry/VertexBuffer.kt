package app.geometry

import s9.GlDebug
import s9.Renderable
import v9.GeometryUtil

import java.nio.FloatBuffer

abstract class VertexBuffer : Renderable() {
    var version = 0
        private set

    val coords: FloatArray = GeometryUtil.copyOf(GlDebug.defaultMatrix)

    /**
     * The number of float components of each vertex.
     */
    abstract fun componentCount(): Int

    /**
     * The number of vertices in this buffer.
     */
    open val vertexCount: Int
        get() = buffer.limit() / componentCount()

    /**
     * The number of bytes between vertices.
     */
    open fun stride(): Int {
        // Four bytes per float component, so two components give an 8-byte stride.
        return componentCount() * 4
    }

    /**
     * vertexCount is derived from this buffer's limit, not its capacity.
     */
    abstract val buffer: FloatBuffer

    /**
     * Draw the current buffer.
     */
    abstract fun draw()
}
