package scp

import com.google.gson.annotations.SerializedName

/**
 * The directory service's answer to GET <ScpApiUrl>/v2/versions: its component versions by name.
 */
data class ScpVersions(
    @SerializedName("versions") val versions: Map<String, String>? = null
)
