/*
 * Keeps one reusable direct ShortBuffer per name and reallocates only when a larger size is
 * requested.
 */
package com.otaliastudios.transcoder.internal.audio

import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.ShortBuffer

internal class ShortBufferCache {
    private val buffers = mutableMapOf<String, ShortBuffer>()

    fun getBuffer(name: String, requestedSize: Int): ShortBuffer {
        var buffer = buffers[name]
        // For example, with a cached capacity of 1024, a request for 512 reuses the buffer with
        // limit 512, while a request for 2048 allocates 4096 bytes.
        if (buffer == null || buffer.capacity() < requestedSize) {
            buffer = ByteBuffer.allocateDirect(requestedSize * 2).order(ByteOrder.nativeOrder()).asShortBuffer()
        }
        buffer.clear()
        buffer.limit(requestedSize)
        buffers[name] = buffer
        return buffer
    }
}
