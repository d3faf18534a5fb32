package com.otaliastudios.transcoder.internal.audio

import java.nio.ShortBuffer
import kotlin.collections.ArrayDeque

/**
 * A queue for PCM short chunks.
 */
internal class AudioChunkQueue(private val sampleRate: Int, private val channels: Int) {

    private val chunks = ArrayDeque<Chunk>()

    /**
     * Runs the given [action] on the top chunk, returns its value and removes it from the head.
     * If the chunk is partially read, puts it back on the head, without calling its release callback.
     * Returns [eos] if the top item is end-of-stream.
     */
    fun <T> take(eos: T, action: (buffer: ShortBuffer, timeUs: Long, timeStretch: Double) -> T): T {
        // The queue must not be empty, because removeFirst throws NoSuchElementException, so check
        // isEmpty first.
        val chunk = chunks.removeFirst()

        // Process the chunk
        if (chunk === Chunk.END_OF_STREAM) return eos
        val initialRemaining = chunk.buffer.remaining()
        val initialLimit = chunk.buffer.limit()
        val actionResult = action(chunk.buffer, chunk.timeUs, chunk.timeStretch)
        // The action may shrink the limit to read only part of the buffer; restoring it keeps the
        // unread shorts visible to the next take.
        chunk.buffer.limit(initialLimit)

        // If the buffer is partially read, we can put it back on the top of deque, and updating its time.
        if (chunk.buffer.hasRemaining()) {
            // Shorts read in this call, e.g. 1024 remaining before and 256 after gives 768.
            val consumedShorts = initialRemaining - chunk.buffer.remaining()
            val newTimeUs = chunk.timeUs + shortsToMicros(consumedShorts, sampleRate, channels)
            chunks.addFirst(chunk.copy(timeUs = newTimeUs))
        } else {
            // Release runs only once the buffer is fully consumed, never for a chunk that is put
            // back.
            chunk.release()
        }

        return actionResult
    }

    /**
     * Appends a PCM buffer to the queue.
     * If the buffer is empty, the [release] callback will be called immediately.
     */
    fun push(buffer: ShortBuffer, timeUs: Long, timeStretch: Double, release: () -> Unit) {
        if (buffer.hasRemaining()) {
            chunks.addLast(Chunk(buffer, timeUs, timeStretch, release))
        } else release.invoke()
    }

    /**
     * Marks the end of the stream.
     */
    @Suppress("unused")
    fun pushEndOfStream() {
        chunks.addLast(Chunk.END_OF_STREAM)
    }

    /**
     * Returns true if this queue is empty.
     */
    fun isEmpty(): Boolean = chunks.isEmpty()
}
