/*
 * Declares an in-memory image cache keyed by CacheKey, with lookup, insert and clearing.
 */
package app.cache

import coil3.Image

interface MemoryCache {
    fun get(key: CacheKey): CacheValue?
    fun contains(key: CacheKey): Boolean
    fun put(key: CacheKey, image: Image, extras: Map<String, Any>, size: Long)
    fun clear()
}
