package app.datastore

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * Corruption handler that produces new data instead of throwing.
 */
class ProducingCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T
) : CorruptionHandler<T> {
    /**
     * DataStore writes the returned value in place of the corrupt data.
     */
    override suspend fun handleCorruption(ex: CorruptionException): T = produceNewData(ex)
}
