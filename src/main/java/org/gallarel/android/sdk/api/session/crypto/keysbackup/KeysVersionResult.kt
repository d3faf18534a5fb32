package org.gallarel.android.sdk.api.session.crypto.keysbackup

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import org.gallarel.android.sdk.internal.crypto.keysbackup.model.rest.KeysAlgorithmAndData

/**
 * Data class to save all interesting fields from the KeysVersionResult instance.
 */
@JsonClass(generateAdapter = true)
data class KeysVersionResult(

        // Algorithm used for this version.
        @Json(name = "algorithm")
        override val algorithm: String,

        // Authentication data
        @Json(name = "auth_data")
        override val authData: Map<String, Any>,

        // Backup version
        @Json(name = "version")
        val version: String,


        // Version's ETag
        @Json(name = "etag")
        val hash: String,

        // Number of keys backed up for this version
        @Json(name = "count")
        val count: Int
) : KeysAlgorithmAndData
