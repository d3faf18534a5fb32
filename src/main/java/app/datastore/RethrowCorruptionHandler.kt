package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * Corruption handler that rethrows the exception when data is corrupted.
 */
class RethrowCorruptionHandler<T> : CorruptionHandler<T> {
    /**
     * The exception reaches the DataStore read or update that found the corruption.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T {
        throw ex
    }
}
